// Stand-in for the workbench's BQL extent chooser agent: the type a query ranges over.
package com.tridium.workbench.bql.builder;

import javax.baja.nav.BINavNode;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BExtentChooser
  extends BWidget
{
  public abstract static class Support
  {
    public abstract void changed();
  }

  public void setSupport(Support support) { this.support = support; }

  public void setExtent(String typeSpec)
  {
    extent = typeSpec == null ? "" : typeSpec;
    if (support != null) support.changed();
  }

  public String getExtent() { return extent; }

  public String toBql() { return extent.isEmpty() ? null : "from " + extent; }

  public Type getBaseType() { return extent.isEmpty() ? BComponent.TYPE : Sys.getType(extent); }

  public void rootChanged(BINavNode root) {}

  public void cleanup() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BExtentChooser.class);

  private Support support;
  private String extent = "";
}
