// Stand-in for the host framework's BQL tokenizer.
package com.tridium.bql.compiler;

public class BqlTokenizer
  implements Constants
{
  public BqlTokenizer(String text) { this.text = text; }

  public Token next()
  {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    if (pos >= text.length()) return new Token(END, "");
    char c = text.charAt(pos);
    int start = pos;
    if (c == '\'' || c == '"')
    {
      int end = text.indexOf(c, pos + 1);
      if (end < 0) end = text.length();
      pos = Math.min(end + 1, text.length());
      return new Token(STRING, text.substring(start + 1, end));
    }
    if (Character.isDigit(c) || (c == '-' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1))))
    {
      pos++;
      while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
      return new Token(NUMBER, text.substring(start, pos));
    }
    if (Character.isJavaIdentifierStart(c))
    {
      while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos))) pos++;
      String word = text.substring(start, pos);
      // Only select, as, where and from become keywords here; and, or and like come back as
      // identifiers, whereas BQL treats them as keywords.
      switch (word.toLowerCase())
      {
        case "select": return new Token(SELECT, word);
        case "as": return new Token(AS, word);
        case "where": return new Token(WHERE, word);
        case "from": return new Token(FROM, word);
        default: return new Token(IDENTIFIER, word);
      }
    }
    pos++;
    switch (c)
    {
      case ',': return new Token(COMMA, ",");
      case '.': return new Token(DOT, ".");
      case ':': return new Token(COLON, ":");
      case '(': return new Token(LPAREN, "(");
      case ')': return new Token(RPAREN, ")");
      case '*': return new Token(STAR, "*");
      case '!': case '<': case '>':
        if (pos < text.length() && text.charAt(pos) == '=') pos++;
        return new Token(OPERATOR, text.substring(start, pos));
      default: return new Token(OPERATOR, String.valueOf(c));
    }
  }

  private final String text;
  private int pos;
}
