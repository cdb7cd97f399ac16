import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Compiles and fills a report that names CustomFunctions as its scriptlet, then prints each filled
 * text field on its own line.
 * Arguments: report path, period code, zone id, locale tag, begin and end as ISO instants, day text.
 */
public class FillExample {

    public static void main(String[] args) throws Exception {
        JasperReport report = JasperCompileManager.compileReport(args[0]);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("Period", Integer.valueOf(args[1]));
        parameters.put(JRParameter.REPORT_TIME_ZONE, TimeZone.getTimeZone(args[2]));
        parameters.put(JRParameter.REPORT_LOCALE, Locale.forLanguageTag(args[3]));
        parameters.put("BeginDate", Date.from(Instant.parse(args[4])));
        parameters.put("EndDate", Date.from(Instant.parse(args[5])));
        parameters.put("Day", args[6]);
        JasperPrint print = JasperFillManager.fillReport(report, parameters, new JREmptyDataSource());
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement element : page.getElements()) {
                if (element instanceof JRPrintText) {
                    System.out.println(((JRPrintText) element).getFullText());
                }
            }
        }
    }
}
