// Stand-in for the host framework's system registry: types and agents from each module's descriptor, services.
package javax.baja.sys;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.space.BComponentSpace;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Sys
{
////////////////////////////////////////////////////////////////
// Types
////////////////////////////////////////////////////////////////

  public static synchronized Type loadType(Class<?> cls)
  {
    Type t = types.get(cls);
    if (t != null) return t;
    load();
    String spec = specByClass.get(cls.getName());
    if (spec == null)
    {
      String name = cls.getSimpleName();
      // Unlike the real registry, a class missing from every module descriptor still gets a type
      // here: the spec is built from its simple name with a leading B dropped before a capital, so
      // BFoo becomes baja:Foo.
      if (name.length() > 1 && name.charAt(0) == 'B' && Character.isUpperCase(name.charAt(1))) name = name.substring(1);
      spec = "baja:" + name;
    }
    int colon = spec.indexOf(':');
    t = new Type(spec.substring(0, colon), spec.substring(colon + 1), cls);
    types.put(cls, t);
    return t;
  }

  public static Type getType(String spec)
  {
    String cls;
    synchronized (Sys.class)
    {
      load();
      cls = classBySpec.get(spec);
    }
    if (cls == null) throw new BajaRuntimeException("Unknown type: " + spec);
    try
    {
      return loadType(Class.forName(cls));
    }
    catch (ClassNotFoundException e)
    {
      throw new BajaRuntimeException(e);
    }
  }

  public static BModule getModuleForClass(Class<?> cls)
  {
    String spec;
    synchronized (Sys.class)
    {
      load();
      spec = specByClass.get(cls.getName());
    }
    return new BModule(spec == null ? "baja" : spec.substring(0, spec.indexOf(':')));
  }

  public static synchronized AgentList agentsFor(Class<?> cls)
  {
    load();
    List<AgentInfo> list = new ArrayList<>();
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) addAgents(c, list);
    for (Class<?> c = cls; c != null; c = c.getSuperclass())
      for (Class<?> i : c.getInterfaces()) addAgents(i, list);
    return new AgentList(list);
  }

  private static void addAgents(Class<?> c, List<AgentInfo> list)
  {
    String spec = specByClass.get(c.getName());
    if (spec == null || !agentsOn.containsKey(spec)) return;
    for (String agent : agentsOn.get(spec))
    {
      boolean dup = false;
      for (AgentInfo a : list) dup |= a.getAgentId().equals(agent);
      if (!dup) list.add(new AgentInfo(agent, classBySpec.get(agent)));
    }
  }

  public static synchronized List<Class<?>> getConcreteTypes(Class<?> base)
  {
    load();
    List<Class<?>> list = new ArrayList<>();
    for (String name : classBySpec.values())
    {
      try
      {
        Class<?> c = Class.forName(name, false, Sys.class.getClassLoader());
        if (base.isAssignableFrom(c) && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) list.add(c);
      }
      catch (ClassNotFoundException e) {}
    }
    return list;
  }

  private static void load()
  {
    if (classBySpec != null) return;
    classBySpec = new HashMap<>();
    specByClass = new HashMap<>();
    agentsOn = new HashMap<>();
    try
    {
      List<URL> urls = new ArrayList<>();
      for (String name : new String[] { "META-INF/host-modules.xml", "META-INF/module.xml" })
        urls.addAll(java.util.Collections.list(Sys.class.getClassLoader().getResources(name)));
      for (URL url : urls)
      {
        try (InputStream in = url.openStream())
        {
          NodeList modules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("module");
          for (int m = 0; m < modules.getLength(); m++)
          {
            Element module = (Element)modules.item(m);
            NodeList typeList = module.getElementsByTagName("type");
            for (int i = 0; i < typeList.getLength(); i++)
            {
              Element type = (Element)typeList.item(i);
              String spec = module.getAttribute("name") + ":" + type.getAttribute("name");
              classBySpec.put(spec, type.getAttribute("class"));
              specByClass.put(type.getAttribute("class"), spec);
              NodeList agents = type.getElementsByTagName("agent");
              for (int a = 0; a < agents.getLength(); a++)
                agentsOn.computeIfAbsent(((Element)agents.item(a)).getAttribute("on"), k -> new ArrayList<>()).add(spec);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot read module descriptors", e);
    }
  }

////////////////////////////////////////////////////////////////
// Services
////////////////////////////////////////////////////////////////

  public static BComponent getService(Type type)
  {
    synchronized (services)
    {
      for (BIService s : services)
        for (Type t : s.getServiceTypes())
          if (t.is(type)) return (BComponent)s;
    }
    // This stub throws a plain BajaRuntimeException here, where the real Sys.getService throws
    // ServiceNotFoundException.
    throw new BajaRuntimeException("Service not found: " + type);
  }

  static void serviceStarted(BIService service) throws Exception
  {
    synchronized (services) { services.add(service); }
    service.serviceStarted();
  }

  static void serviceStopped(BIService service) throws Exception
  {
    synchronized (services) { services.remove(service); }
    service.serviceStopped();
  }

////////////////////////////////////////////////////////////////
// Station and environment
////////////////////////////////////////////////////////////////

  public static BComponentSpace getStation() { return station; }

  public static void setStation(BComponentSpace space) { station = space; }

  public static String getLanguage() { return java.util.Locale.getDefault().getLanguage(); }

  private static final Map<Class<?>, Type> types = new HashMap<>();
  private static Map<String, String> classBySpec;
  private static Map<String, String> specByClass;
  private static Map<String, List<String>> agentsOn;
  private static final List<BIService> services = new ArrayList<>();
  private static volatile BComponentSpace station;
}
