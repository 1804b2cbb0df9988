// Stand-in for the host framework's lexicon-backed exception: only what the report module calls.
package javax.baja.sys;

import javax.baja.util.Lexicon;

public class LocalizableException
  extends BajaRuntimeException
{
  public LocalizableException(String module, String key)
  {
    super(Lexicon.make(module).getText(key));
  }
}
