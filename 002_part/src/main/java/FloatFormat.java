/*
 * Formats numbers with two decimal places through one shared DecimalFormat, so 1.5 becomes 1.50.
 */
import java.text.DecimalFormat;

public class FloatFormat {
	static DecimalFormat df = new DecimalFormat("#######0.00");
	public static String getReadableFloat(float f){
		return df.format(f); 
	}
	public static String getReadableFloat(double d){
		return df.format(d);
	}
}
