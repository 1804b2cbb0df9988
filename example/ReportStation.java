import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.baja.control.BNumericPoint;
import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.naming.BOrd;
import javax.baja.report.BReportRecipient;
import javax.baja.report.BReportService;
import javax.baja.report.BReportSource;
import javax.baja.space.BComponentSpace;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;

import com.tridium.report.BEmailRecipient;
import com.tridium.report.BExportSource;
import com.tridium.report.BExportSourceInfo;
import com.tridium.report.BFileRecipient;

/**
 * Does the host's part: builds a station with a report service, some data, an export source and a
 * file recipient and an email recipient, starts it, generates one report (the stand-in mail account
 * prints the mail) and prints where the file was written.
 * Usage: java -cp target/classes example/ReportStation.java HOME
 */
public class ReportStation
{
  public static void main(String[] args) throws Exception
  {
    File home = new File(args[0]);
    home.mkdirs();

    BComponent root = new BComponent();
    root.add("ReportService", new BReportService());

    BComponent data = new BComponent();
    data.add("Temperature", point(21.5, BStatus.ok));
    data.add("Humidity", point(48, BStatus.ok));
    data.add("Pressure", point(0, BStatus.make(BStatus.FAULT)));
    root.add("Data", data);

    BExportSource source = new BExportSource();
    source.setSource(BExportSourceInfo.make(BOrd.make("station:|slot:/Data"), "baja:TextExporter", null));
    root.add("DataReport", source);

    BFileRecipient files = new BFileRecipient();
    files.setOrd(BOrd.make("file:^reports"));
    files.setAppendTimestamp(true);
    root.add("FileRecipient", files);
    files.linkTo(source, BReportSource.out, BReportRecipient.route);

    BEmailService email = new BEmailService();
    BOutgoingAccount account = new BOutgoingAccount();
    account.setReplyTo("station@example.com");
    email.add("account", account);
    root.add("EmailService", email);

    BEmailRecipient mail = new BEmailRecipient();
    mail.setEmailAccount("account");
    mail.setTo(BEmailAddressList.make("operator@example.com"));
    root.add("EmailRecipient", mail);
    mail.linkTo(source, BReportSource.out, BReportRecipient.route);

    BComponentSpace station = new BComponentSpace("station", root, home);
    station.start();
    try
    {
      source.generate();
      // The service runs its work in order, so this runs once the report has been generated and routed.
      CountDownLatch done = new CountDownLatch(1);
      ((BReportService)Sys.getService(BReportService.TYPE)).enqueue(done::countDown);
      if (!done.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("The report service did not finish");
      File[] written = new File(home, "reports").listFiles();
      if (written == null || written.length == 0) throw new IllegalStateException("No report was written");
      System.out.println("Report written to " + written[0]);
    }
    finally
    {
      station.stop();
    }
  }

  static BNumericPoint point(double value, BStatus status)
  {
    BNumericPoint p = new BNumericPoint();
    p.getOut().setValue(value);
    p.getOut().setStatus(status);
    return p;
  }
}
