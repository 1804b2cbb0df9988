import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import javax.baja.agent.AgentList;
import javax.baja.control.BNumericPoint;
import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.gx.Graphics;
import javax.baja.naming.BOrd;
import javax.baja.report.BReportRecipient;
import javax.baja.report.BReportService;
import javax.baja.report.BReportSource;
import javax.baja.space.BComponentSpace;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.ui.BWidget;
import javax.baja.util.BFormat;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

import com.tridium.report.BEmailRecipient;
import com.tridium.report.BExportSource;
import com.tridium.report.BExportSourceInfo;
import com.tridium.report.BFileRecipient;
import com.tridium.report.grid.BCompGridColumn;
import com.tridium.report.grid.BComponentGrid;
import com.tridium.report.grid.BSingleRow;
import com.tridium.report.grid.ui.BGridTable;

/**
 * Does the host's part: builds a station with a report service, some data, an export source and a
 * file recipient and an email recipient, starts it, generates one report (the stand-in mail account
 * prints the mail) and prints where the file was written; then opens the grid views over the
 * station's points, prints the table's cells, and paints the label view into HOME/grid.png and the
 * grid editor into HOME/editor.png.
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

    BComponentGrid grid = new BComponentGrid();
    grid.setTemplate(BOrd.make("station:|slot:/Data"));
    grid.add(null, column("Point", "%displayName%", "slot:"));
    grid.add(null, column("Value", "%value%", "slot:out"));
    grid.add(null, column("Status", "%status%", "slot:out"));
    for (String name : new String[] { "Temperature", "Humidity", "Pressure" })
    {
      BSingleRow row = new BSingleRow();
      row.setOrd(BOrd.make("station:|slot:/Data/" + name));
      grid.add(null, row);
    }
    root.add("Grid", grid);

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

      // Open the grid's views as a workbench would: the grid's agents, loaded in a shell.
      BGridTable table = (BGridTable)view(grid, "report:GridTable", 600, 120);
      for (int row = 0; row < table.getTableModel().getRowCount(); row++)
      {
        StringBuilder line = new StringBuilder("Grid row " + row + ":");
        for (int col = 0; col < table.getTableModel().getColumnCount(); col++)
          line.append(" | ").append(table.getTableModel().getValueAt(row, col));
        System.out.println(line);
      }
      paint(view(grid, "report:GridLabelPane", 600, 160), new File(home, "grid.png"));
      paint(view(grid, "report:ComponentGridEditor", 600, 260), new File(home, "editor.png"));
    }
    finally
    {
      station.stop();
    }
  }

  static BCompGridColumn column(String name, String format, String ord)
  {
    BCompGridColumn c = new BCompGridColumn();
    c.setDisplayName(name);
    c.setFormat(BFormat.make(format));
    c.setOrd(BOrd.make(ord));
    return c;
  }

  /** Finds the view among the object's agents and loads it in a workbench shell of the given size. */
  static BWbView view(BObject obj, String agentId, double width, double height)
  {
    AgentList agents = obj.getAgents();
    for (int i = 0; i < agents.size(); i++)
    {
      if (!agents.get(i).getAgentId().equals(agentId)) continue;
      BWbView view = (BWbView)agents.get(i).getInstance();
      BWbShell shell = new BWbShell();
      shell.add("view", view);
      view.loadValue(obj);
      shell.setBounds(0, 0, width, height);
      shell.relayout();
      return view;
    }
    throw new IllegalArgumentException("No agent " + agentId + " on " + obj.getType());
  }

  static void paint(BWidget widget, File file) throws Exception
  {
    BufferedImage image = new BufferedImage((int)widget.getWidth(), (int)widget.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    widget.paint(new Graphics(g));
    ImageIO.write(image, "png", file);
    System.out.println("Painted " + file);
  }

  static BNumericPoint point(double value, BStatus status)
  {
    BNumericPoint p = new BNumericPoint();
    p.getOut().setValue(value);
    p.getOut().setStatus(status);
    return p;
  }
}
