/*
 * Checks that an email recipient sends a report through the outgoing account named by its
 * emailAccount property. Each test builds a station whose email service holds one account,
 * "office", then captures standard output around route, because the mail is printed rather than
 * sent. With a matching name, the output shows the reply-to address as sender, the To list joined
 * with commas, and the subject filled from the report name and file name.
 */
package com.tridium.report;

import static org.junit.Assert.assertEquals;

import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.report.BReport;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.util.BFormat;

import org.junit.After;
import org.junit.Test;

public class EmailRecipientTest
{
  BComponentSpace station;

  @After
  public void stop() { if (station != null) station.stop(); }

  BEmailRecipient start(String account) throws Exception
  {
    BComponent root = new BComponent();
    BEmailService service = new BEmailService();
    BOutgoingAccount out = new BOutgoingAccount();
    out.setReplyTo("station@example.com");
    service.add("office", out);
    root.add("EmailService", service);
    BEmailRecipient mail = new BEmailRecipient();
    mail.setEmailAccount(account);
    mail.setTo(BEmailAddressList.make("a@example.com; b@example.com"));
    mail.setCc(BEmailAddressList.make("c@example.com"));
    mail.setSubject(BFormat.make("Report %reportName% (%fileName%)"));
    root.add("mail", mail);
    station = TestStation.make(root);
    station.start();
    return mail;
  }

  @Test
  public void routeSendsReportThroughNamedAccount() throws Exception
  {
    BEmailRecipient mail = start("office");
    String out = TestStation.out(() -> mail.route(new BReport("Energy", "energy.csv", "text/csv", new byte[] { 1, 2, 3, 4 })));
    // The attachment line counts the report's bytes, so the four-byte array gives "4 bytes"; Bcc
    // is printed even when empty.
    assertEquals("Mail from: station@example.com\n"
      + "To: a@example.com, b@example.com\n"
      + "Cc: c@example.com\n"
      + "Bcc: \n"
      + "Subject: Report Energy (energy.csv)\n"
      + "Body: The report energy.csv is attached.\n"
      + "Attachment: energy.csv (text/csv, 4 bytes)\n", out);
  }

  @Test
  public void unknownAccountSendsNothing() throws Exception
  {
    BEmailRecipient mail = start("home");
    String out = TestStation.out(() -> mail.route(new BReport("Energy", "energy.csv", "text/csv", new byte[0])));
    // An unknown account name prints only this error line, and no mail is produced.
    assertEquals("BEmailRecipient.handleReport: cannot find email account 'home'.\n", out);
  }
}
