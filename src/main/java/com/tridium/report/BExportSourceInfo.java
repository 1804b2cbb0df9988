/*
 * Immutable value holding a source ord, an exporter agent id and an optional exporter, which
 * BExportSource reads to find what to export and how. encodeToString writes them as "agentId;ord"
 * with ";" and the marshalled exporter document appended when an exporter is set. make(String)
 * parses that text back. encode, decode and decodeFromString all go through that same string form.
 * equals compares all three parts, while hashCode uses only the ord and agent id.
 */
package com.tridium.report;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.file.BExporter;
import javax.baja.io.ValueDocDecoder;
import javax.baja.io.ValueDocEncoder;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BExportSourceInfo holds the source ord, the exporter agent id and an
 * optional exporter instance used by a BExportSource.
 */
public final class BExportSourceInfo
  extends BSimple
{
  /**
   * The null agent id encodes as the text "null", which make(String) turns back into null.
   */
  public static final BExportSourceInfo NULL = make(BOrd.NULL, null, null);
  public static final BExportSourceInfo DEFAULT = NULL;

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  public static final BExportSourceInfo make(BOrd ord, String agentId, BExporter exporter)
  {
    return new BExportSourceInfo(ord, agentId, exporter);
  }

  public static final BExportSourceInfo make(String str)
  {
    BOrd ord = null;
    BExporter exporter = null;
    String agentId = null;

    // Field 0 is the agent id and the later fields hold the ord, which may itself contain ';'.
    String[] vals = TextUtil.split(str, ';');

    // check for agentId
    int end = vals.length;
    String id = vals[0];
    if (id.equals("null"))
    {
      id = null;
    }
    agentId = id;

    // check for exporter
    int at = str.indexOf(";<p");
    String val = at < 0 ? "" : str.substring(at + 1);
    // The exporter starts at the first field that begins with "<p" and runs to the end, since its
    // document may itself hold ';'; the fields before it belong to the ord.
    if (val.indexOf("<p") == 0)
    {
      // Only the fields before the exporter belong to the ord. For example, "id;a;b;<p..." splits
      // its prefix "id;a;b" into 3 fields, so the ord is rebuilt from fields 1 and 2.
      end = TextUtil.split(str.substring(0, at), ';').length;
      try
      {
        exporter = (BExporter)ValueDocDecoder.unmarshal(val);
      }
      catch (Exception e)
      {
        // Decode failures are rethrown unchecked, since make(String) declares no checked
        // exceptions.
        throw new BajaRuntimeException(e.getMessage(), e);
      }
    }

    // create ord from string
    String ordStr = null;
    // Rejoins the ord fields with ';' so that an ord containing ';' reads back unchanged.
    for (int i = 1; i < end; ++i)
    {
      if (ordStr == null) ordStr = vals[i];
      else ordStr = ordStr + ';' + vals[i];
    }
    ord = BOrd.make(ordStr);

    return new BExportSourceInfo(ord, agentId, exporter);
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  public final BOrd getSource()      { return source;   }
  public final String getAgentId()       { return agentId;  }
  public final BExporter getExporter()   { return exporter; }

////////////////////////////////////////////////////////////////
// Misc
////////////////////////////////////////////////////////////////

  public final int hashCode()
  {
    int hash = 23;
    hash = hash + (source.hashCode());

    // The exporter is left out of the hash, which stays consistent with equals because equal
    // values always share the ord and agent id.
    hash = (hash*37) + ((agentId == null) ? 0 : agentId.hashCode());

    return hash;
  }

  /**
   * Agent ids match only when both are null or both are equal strings; only then are the exporters
   * checked.
   */
  public final boolean equals(Object obj)
  {
    if (obj instanceof BExportSourceInfo)
    {
      BExportSourceInfo ei = (BExportSourceInfo)obj;

      if (ei.getSource().equals(source))
      {
        if (agentId == null && ei.getAgentId() == null)
        {
          return checkExporter(ei);
        }
        else if (agentId != null && ei.getAgentId() != null)
        {
          if (agentId.equals(ei.getAgentId()))
          {
            return checkExporter(ei);
          }
        }
      }
    }
    return false;
  }

  private final boolean checkExporter(BExportSourceInfo ei)
  {
    if (exporter == null && ei.getExporter() == null)
    {
      return true;
    }
    else if (exporter != null && ei.getExporter() != null)
    {
      // Exporters are compared by equivalent rather than by reference.
      return exporter.equivalent(ei.getExporter());
    }

    return false;
  }

  private BExportSourceInfo(BOrd source, String agentId, BExporter exporter)
  {
    this.source = source;
    this.agentId = agentId;
    this.exporter = exporter;
  }

////////////////////////////////////////////////////////////////
// BSimple Overrides
////////////////////////////////////////////////////////////////

  public final void encode(DataOutput out)
    throws IOException
  {
    // The binary form is the single UTF string from encodeToString, so both encodings share one
    // parser.
    out.writeUTF(encodeToString());
  }

  public final BObject decode(DataInput in)
    throws IOException
  {
    return decodeFromString(in.readUTF());
  }

  public final String encodeToString()
    throws IOException
  {
    // A null agentId is concatenated as "null", matching the check in make(String).
    String str = agentId + ';' + source.encodeToString();
    if (exporter != null)
    {
      str += (';' + ValueDocEncoder.marshal(exporter));
    }

    return str;
  }

  public final BObject decodeFromString(String s)
    throws IOException
  {
    return make(s);
  }

  public final Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BExportSourceInfo.class);

  private BOrd source;
  private String agentId;
  private BExporter exporter;
}
