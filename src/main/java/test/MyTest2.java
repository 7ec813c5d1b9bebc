/*
 * Fills a URL template with a host, gateway, device, sensor id and count, fetches the response
 * body as one string, and saves it to a text file. The file goes under a directory derived from
 * the gateway and device. getData feeds the fixed static values to showLastNValueDeviceSensor,
 * which formats the URL and calls getResponse, and then passes the result to writeConsumption.
 */
package test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class MyTest2 {
	
	static String ip = "localhost:80";
	static String gatewayIP = "192.168.0.225";
	

	/**
	 * String.format fills the placeholders in argument order: host, gateway, device, sensor, then
	 * the integer limit for %d.
	 */
	static String showLastNValueDeviceSensor = "http://%s/gateways/%s/devices/%s/sensors/%s/values?limit=%d";
	
	//map <MAC,device>
	static HashMap<String, String> mac2device = new HashMap<String,String>();
	
	public void getData(){
		
		
		String sensorUuid = "ID1";
		String mac = "00:34:FE:D2:88:CF";

		String measure = showLastNValueDeviceSensor(ip, gatewayIP, mac,
				sensorUuid, 20);
		

			writeConsumption(measure, gatewayIP, mac, sensorUuid);
	}
	
	
	public void writeConsumption(final String p_value,
			final String p_gateway, final String p_device, final String p_sensor) {
		
		// Dots and colons become underscores, so gateway "a.b" and device "01:02" give the
		// directory /a_b/mrData/01_02.
		String dirStr = new StringBuilder("/").append(p_gateway.replace(".", "_"))
											  .append("/mrData/")
											  .append(p_device.replace(":", "_"))
											  .toString();
		File dir = new File(dirStr);
		if(!dir.isDirectory()) {
			// mkdirs also creates any missing parent directories.
			dir.mkdirs();
		}
		
		String fileName = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.US);
			// The file is named by the current time, to the second.
			Date d = sdf.parse(sdf.format(new Date()));
			// Formatting and then parsing drops the milliseconds, so the name is a whole number of
			// seconds times 1000; on ParseException fileName stays empty.
			fileName = new StringBuilder(dirStr).append("/")
												.append(d.getTime())
												.append(".txt").toString();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		File f = new File(fileName);
		// An existing file with the same name is left untouched, so of two calls within the same
		// second only the first value is written.
		if(!f.exists()) {
			FileWriter fos;
			try {
				fos = new FileWriter(f);
				fos.write(p_value);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public String showLastNValueDeviceSensor(final String p_ip, final String p_gatewayIP,
			final String p_deviceMac, final String p_sensorId, final int p_n) {
		String url = String.format(showLastNValueDeviceSensor, p_ip, p_gatewayIP,
				p_deviceMac,  p_sensorId, p_n);
		System.out.println(url);
		return getResponse(url);
	}
	
	private String getResponse(String p_reqUrl) {
		String _return = "";
		try {
			URL url = new URL(p_reqUrl);
			
			URLConnection urlCon = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(urlCon.getInputStream()));
			String inputLine;
			// Lines are joined with no separator, because readLine strips line terminators.
			while((inputLine = in.readLine()) != null) {
				_return += inputLine;
			}
			in.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return _return;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return _return;
	}
}
