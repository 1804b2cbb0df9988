package com.tridium.report;

import javax.baja.email.BBlobPart;
import javax.baja.email.BEmail;
import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.email.BTextPart;
import javax.baja.report.BReport;
import javax.baja.report.BReportRecipient;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

/**
 * BEmailRecipient is an email report recipient.
 */
public class BEmailRecipient extends BReportRecipient
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>to</code> property.
   * List of recipient email addresses in the to field.
   */
  public static final Property to = newProperty(0, BEmailAddressList.DEFAULT, null);

  /**
   * Get the <code>to</code> property.
   * List of recipient email addresses in the to field.
   * @see #to
   */
  public BEmailAddressList getTo() { return (BEmailAddressList)get(to); }

  /**
   * Set the <code>to</code> property.
   * List of recipient email addresses in the to field.
   * @see #to
   */
  public void setTo(BEmailAddressList v) { set(to, v, null); }

  /**
   * Slot for the <code>cc</code> property.
   * @see #getCc
   * @see #setCc
   */
  public static final Property cc = newProperty(0, BEmailAddressList.DEFAULT, null);

  /**
   * Get the <code>cc</code> property.
   * @see #cc
   */
  public BEmailAddressList getCc() { return (BEmailAddressList)get(cc); }

  /**
   * Set the <code>cc</code> property.
   * @see #cc
   */
  public void setCc(BEmailAddressList v) { set(cc, v, null); }

  /**
   * Slot for the <code>bcc</code> property.
   * List of recipient email addresses in the bcc field.
   */
  public static final Property bcc = newProperty(0, BEmailAddressList.DEFAULT, null);

  /**
   * Get the <code>bcc</code> property.
   * List of recipient email addresses in the bcc field
   * @see #bcc
   */
  public BEmailAddressList getBcc() { return (BEmailAddressList)get(bcc); }

  /**
   * Set the <code>bcc</code> property.
   * List of recipient email addresses in the bcc field
   * @see #bcc
   */
  public void setBcc(BEmailAddressList v) { set(bcc, v, null); }

  /**
   * Slot for the <code>language</code> property.
   * Specifies language used when formatting.
   * Default is ""
   */
  public static final Property language = newProperty(0, "", BFacets.make("fieldWidth", BInteger.make(6)));

  /**
   * Get the <code>language</code> property.
   * Specifies language used when formatting.
   * @see #language
   */
  public String getLanguage() { return getString(language); }

  /**
   * Set the <code>language</code> property.
   * Specifies language used when formatting.
   * @see #language
   */
  public void setLanguage(String v) { setString(language, v, null); }

  /**
   * Slot for the <code>emailAccount</code> property.
   * This is the outgoing email account.
   * Default is "";
   */
  public static final Property emailAccount = newProperty(0, "", BFacets.make("fieldEditor", BString.make("email:OutgoingAccountFE")));

  /**
   * Get the <code>emailAccount</code> property.
   * This is the outgoing email account.
   * @see #emailAccount
   */
  public String getEmailAccount() { return getString(emailAccount); }

  /**
   * Set the <code>emailAccount</code> property.
   * This is the outgoing email account.
   * @see #emailAccount
   */
  public void setEmailAccount(String v) { setString(emailAccount, v, null); }

  /**
   * Slot for the <code>subject</code> property.
   * This is a BFormat formatting instruction for the subject of the email.
   * @see #getSubject
   * @see #setSubject
   */
  public static final Property subject = newProperty(0,
    BFormat.make(Lexicon.make(com.tridium.report.BEmailRecipient.class).get("email.subject")), null);

  /**
   * Get the <code>subject</code> property.
   * This is a BFormat formatting instruction for the subject of the email.
   * @see #subject
   */
  public BFormat getSubject() { return (BFormat)get(subject); }

  /**
   * Set the <code>subject</code> property.
   * This is a BFormat formatting instruction for the subject of the email.
   * @see #subject
   */
  public void setSubject(BFormat v) { set(subject, v, null); }

  /**
   * Slot for the <code>body</code> property.
   * This is a BFormat for to body of the email message.
   * @see #getBody
   * @see #setBody
   */
  public static final Property body = newProperty(0,
    BFormat.make(Lexicon.make(com.tridium.report.BEmailRecipient.class).get("email.body")), BFacets.make("multiLine", BBoolean.TRUE));

  /**
   * Get the <code>body</code> property.
   * This is a BFormat for to body of the email message.
   * @see #body
   */
  public BFormat getBody() { return (BFormat)get(body); }

  /**
   * Set the <code>body</code> property.
   * This is a BFormat for to body of the email message.
   * @see #body
   */
  public void setBody(BFormat v) { set(body, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Type of this object
   */
  public Type getType() { return TYPE; }

  /**
   * Class type for BEmailRecipient
   */
  public static final Type TYPE = Sys.loadType(com.tridium.report.BEmailRecipient.class);

////////////////////////////////////////////////////////////////
// Icon
////////////////////////////////////////////////////////////////

  /**
   * Return the icon to use for this object.
   */
  public BIcon getIcon() { return icon; }

  /**
   * Cached icon for this BEmailRecipient object.
   */
  private static final BIcon icon = BIcon.std("email.png");

////////////////////////////////////////////////////////////////
// Method Overrides
////////////////////////////////////////////////////////////////

  /**
   * Sends the report as an email attachment through the configured outgoing account.
   * @see javax.baja.report.BReportRecipient#handleRoute
   */
  public void handleRoute(BReport report)
    throws Exception
  {
    // The emailAccount value is used as a slot name on the email service; slots are loaded first
    // so the lookup can find the account.
    BOutgoingAccount account = (BOutgoingAccount)Sys.getService(BEmailService.TYPE).loadSlots().get(getEmailAccount());

    // With no matching account the route ends quietly: no email is sent, nothing is thrown, and
    // only a console line records it.
    if (account == null)
    {
      System.out.println("BEmailRecipient.handleReport: cannot find email account '" + getEmailAccount() + "'.");
      return;
    }

    String l = getLanguage();
    // An empty language property falls back to the system language from Sys.getLanguage().
    String lang = l.equals("") ? Sys.getLanguage() : l;

    BAbsTime time = BAbsTime.now();

    BEmail email = new BEmail();
    // The sender is the account's reply-to address, so it is set by the outgoing account rather
    // than by this recipient.
    email.setFrom(account.getReplyTo());
    email.setTo(getTo());
    email.setCc(getCc());
    email.setBcc(getBcc());
    email.setDate(BAbsTime.now());
    // Subject and body formats are evaluated against the report, so their text can refer to values
    // taken from the report.
    email.setSubject(getSubject().format(report, new EmailContext(lang)));
    email.setBody(new BTextPart("", getBody().format(report, new EmailContext(lang))));

    // Add the attachment
    BBlobPart attachment = new BBlobPart();
    // The attachment carries the report's own file name, mime type and full content, so mail
    // clients see the same name and type as a saved file.
    attachment.setFileName(report.getFileName());
    attachment.setMimeType(report.getMimeType());
    attachment.setBlob(BBlob.make(report.getContent()));
    // No slot name is passed for the attachment.
    email.getAttachments().add(null, attachment);

    // Errors from sending propagate to the caller of handleRoute rather than being logged here.
    account.send(email);
  }

  static Lexicon lex = Lexicon.make(BEmailRecipient.class);

  /**
   * Facets with seconds shown; EmailContext returns these for every facet request.
   */
  final static BFacets TIME_FACETS = BFacets.make(BFacets.SHOW_SECONDS, true);

  /**
   * A Context that carries only a language: it has no base, a fresh default user and the fixed
   * TIME_FACETS. As an inner class it needs an enclosing BEmailRecipient.
   */
  class EmailContext implements Context
  {
    String lang;

    public Context getBase()
    {
      return null;
    }

    public BUser getUser()
    {
      // A new user object is built on every call, so no user instance is shared between calls.
      return new BUser();
    }

    public BFacets getFacets()
    {
      return TIME_FACETS;
    }

    public BObject getFacet(String name)
    {
      // Facet lookups only ever see TIME_FACETS.
      return getFacets().get(name);
    }

    public String getLanguage()
    {
      return lang;
    }

    public EmailContext(String lang)
    {
      this.lang = lang;
    }
  }
}
