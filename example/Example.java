import com.welsazo.util.ToolBox;
import com.welsazo.util.ZipUtil;

import java.util.Date;

// Unzips args[0] into args[1], keeping its folders, then prints a few ToolBox results.
public class Example {
	public static void main(String[] args) throws Exception {
		// The two true flags keep the zip's folders and overwrite files already present in
		// args[1].
		ZipUtil.UnZipFile(args[0], args[1], true, true);
		System.out.println("unzipped " + args[0] + " into " + args[1]);
		System.out.println("lpad: " + ToolBox.lpad("42", 6, "0"));
		System.out.println("now: " + ToolBox.getDateAsYYYYMMDDHHMMSS());
		System.out.println("in 10 days: " + ToolBox.getFormatedDate(ToolBox.fechaMas(new Date(), 10), "yyyy-MM-dd"));
	}
}
