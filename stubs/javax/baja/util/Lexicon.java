// Stand-in for the host framework's lexicon: reads <module>.lexicon (properties) from the classpath.
package javax.baja.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.baja.sys.Sys;

public final class Lexicon
{
  public static Lexicon make(String module) { return new Lexicon(module); }

  public static Lexicon make(Class<?> cls) { return make(Sys.getModuleForClass(cls).getModuleName()); }

  private Lexicon(String module)
  {
    // This stub ignores the language: each module has one properties file, with no per-locale
    // variants.
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream(module + ".lexicon"))
    {
      if (in != null) props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public String get(String key) { return props.getProperty(key); }

  public String getText(String key) { return props.getProperty(key, key); }

  private final Properties props = new Properties();
}
