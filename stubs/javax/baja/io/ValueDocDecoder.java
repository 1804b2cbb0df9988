// Stand-in for the host framework's value document decoder: reads back what ValueDocEncoder writes.
package javax.baja.io;

import java.io.StringReader;

import javax.baja.sys.BComplex;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class ValueDocDecoder
{
  public static BValue unmarshal(String doc) throws Exception
  {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new InputSource(new StringReader(doc))).getDocumentElement();
    return read(root);
  }

  private static BValue read(Element e) throws Exception
  {
    BValue v = (BValue)Sys.getType(e.getAttribute("t")).getInstance();
    if (v instanceof BSimple) return (BValue)((BSimple)v).decodeFromString(e.getAttribute("v"));
    BComplex c = (BComplex)v;
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) c.set(((Element)n).getAttribute("n"), read((Element)n));
    return c;
  }
}
