public class ByteAmount {
	public static int K = 1000;
	// one and a half K: above this the next larger unit is used
	public static int oahK = 1500;
	
	public static String getReadableBytes(int bytes){
		return ByteAmount.getReadableBytes((float)bytes);
	}
	
	/**
	 * Divides by 1000 per step and stops at GB. For example, 2,000,000 gives 2000 KB, which is
	 * above 1500, so the result is "2.00 MB".
	 */
	public static String getReadableBytes(double bytes){
		double value = bytes;
		String unit = "Bytes";
		if(value>oahK){
			unit = "KB";
			value = value/K;
			if(value>oahK){
				unit = "MB";
				value = value/K;
			}
			if(value>oahK){
				unit = "GB";
				value = value/K;
			}
			return FloatFormat.getReadableFloat(value) + " " + unit;
		}
		// Values up to 1500 are truncated to whole bytes.
		return (int) value + " " + unit;
	}
}
