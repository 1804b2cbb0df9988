// Stand-in for the host framework's facets (named metadata values): only what the report module calls.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets
  extends BSimple
{
  public static final String SHOW_SECONDS = "showSeconds";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());

  public static BFacets make(String name, BObject value)
  {
    Map<String, BObject> map = new LinkedHashMap<>();
    map.put(name, value);
    return new BFacets(map);
  }

  public static BFacets make(String name, String value) { return make(name, BString.make(value)); }

  public static BFacets make(String name, boolean value) { return make(name, BBoolean.make(value)); }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  public BObject get(String name) { return map.get(name); }

  public boolean isNull() { return map.isEmpty(); }

  /**
   * Gives Map.toString text, not the host framework's own facets encoding.
   */
  public String encodeToString() { return map.toString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacets.class);

  private final Map<String, BObject> map;
}
