// Stand-in for the host framework's BQL constants: token numbers and operator strings.
package com.tridium.bql.compiler;

public interface Constants
{
  int IDENTIFIER = 1, END = 2, STRING = 3, NUMBER = 4, OPERATOR = 5, LPAREN = 6, RPAREN = 7, STAR = 8,
    COMMA = 11, DOT = 12, SELECT = 13, AS = 14, WHERE = 15, FROM = 16, COLON = 17;

  String[] OPTYPE_STRINGS = { "=", "!=", "<", "<=", ">", ">=", "like" };
}
