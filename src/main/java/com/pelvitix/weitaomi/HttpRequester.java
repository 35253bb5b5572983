package com.pelvitix.weitaomi;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class HttpRequester{
	// header name sent together with the device key
	private final static String sessionPrefix = KeyChars.upper[21]+KeyChars.lower[4]+KeyChars.lower[9]+KeyChars.lower[4];
	public static String result = "";
	private SDKUtils sdkUtils;
	private Context context;
	public HttpRequester(Context context) {
		if(sdkUtils == null){
			sdkUtils = new SDKUtils(context);
		}
		this.context = context;
	}

	public HttpRequester() {}
	
	public String fetch(String baseUrl,String path) {
		String deviceid = deviceKey();
		String recvtext = null;
		HttpURLConnection con = null;
		try {
			String url = baseUrl+path+"&"+AppConnect.timeParam+"="+System.currentTimeMillis();
			url = url.replaceAll(" ", "%20");
			
			List<String> headers = new ArrayList<String>();

			headers.add(sessionPrefix+";"+deviceid);
			
			ConnectionFactory cf = new ConnectionFactory(context);
			con = cf.openConnection(url, headers, null);
			con.connect();
			if (con.getResponseCode() == 200) {
				InputStream inputStream = null;
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					inputStream = con.getInputStream();
					while ((len = con.getInputStream().read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					recvtext = new String(out.toByteArray());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if(url.contains(ConfigStrings.getValueZ())){
				Log.d(AppConnect.logTag, KeyChars.upper[1]+KeyChars.lower[14]+" "+KeyChars.lower[1]+KeyChars.lower[16]+
						KeyChars.lower[16]+" "+KeyChars.lower[9]+KeyChars.lower[19]+" "+KeyChars.lower[9]+
						KeyChars.lower[14]+KeyChars.lower[19]+KeyChars.lower[20]+KeyChars.lower[1]+KeyChars.lower[12]+
						KeyChars.lower[12]+KeyChars.lower[5]+KeyChars.lower[4]+KeyChars.marks[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(con != null){
				con.disconnect();
			}
		}
		return recvtext;
	}
	
	/**
	 * 压缩后发送请求
	 * 
	 * @param uriAPI
	 *            请求的地址
	 * 
	 * @param content
	 *            请求发送的内容
	 * 
	 * @return 服务器返回的内容。
	 */
	public String postCompressed(String uriAPI, String content) {

		byte[] data = gzipCompress(content);
		return postData(data, uriAPI);
	}
	
	/**
	 * 对字串进行GZIP压缩
	 * 
	 * @param str
	 *            要压缩的字串
	 * 
	 * @return 压缩后的结果
	 */
	public byte[] gzipCompress(String str) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream destination = new DataOutputStream(out); 
        GZIPOutputStream gzipOut = null;		
		try {
			gzipOut = new GZIPOutputStream(new BufferedOutputStream(destination));
            gzipOut.write(str.getBytes()); 
            gzipOut.flush(); 
            
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if(gzipOut != null){
	            try {
					gzipOut.close();
				} catch (IOException e) {
				}
			}
		}		
		return out.toByteArray();
	}
	

	/**
	 * 发送请求
	 * 
	 * @param postdata
	 *            请求发送的内容
	 * 
	 * @param uri
	 *            请求的地址
	 * 
	 * @return 服务器返回的内容。
	 */
	public String postData(byte[] postdata, String uri) {
		HttpURLConnection con = null;
		String recvtext = "";
		try {
			uri = uri.replaceAll(" ", "%20");
			
			List<String> headers = new ArrayList<String>();
			headers.add(sessionPrefix+";"+deviceKey());
			headers.add(KeyChars.upper[1]+KeyChars.lower[3]+KeyChars.lower[3]+KeyChars.lower[5]+KeyChars.lower[16]+
					KeyChars.lower[20]+KeyChars.marks[10]+KeyChars.upper[5]+KeyChars.lower[14]+KeyChars.lower[3]+
					KeyChars.lower[15]+KeyChars.lower[4]+KeyChars.lower[9]+KeyChars.lower[14]+KeyChars.lower[7]+";"+
					KeyChars.lower[7]+KeyChars.lower[26]+KeyChars.lower[9]+KeyChars.lower[16]);
			ConnectionFactory cf = new ConnectionFactory(context);
			con = cf.openConnection(uri, headers, postdata);
			con.connect();

			if (con.getResponseCode() == 200) {
				InputStream inputStream = null;
				try {

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					inputStream = con.getInputStream();
					while ((len = con.getInputStream().read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					recvtext = new String(out.toByteArray());

				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					try{
						inputStream.close();
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{			
			if(con != null){
				con.disconnect();
			}
		}
		return recvtext;
	}
	
	private String deviceKey() {
		String deviceid = "";
		try{
			
			deviceid = sdkUtils.getUdid();
			if(ConnectionFactory.isEmpty(deviceid)){
				deviceid = KeyChars.lower[13]+KeyChars.lower[1]+KeyChars.lower[3]+sdkUtils.getMac_Address().replaceAll(":", "");
				if(ConnectionFactory.isEmpty(deviceid)){
					deviceid = KeyChars.upper[5]+KeyChars.upper[13]+KeyChars.upper[21]+KeyChars.upper[12]+KeyChars.upper[1]+
							KeyChars.upper[20]+KeyChars.upper[15]+KeyChars.upper[18];
				}
			}
			
			String key = KeyChars.lower[11]+KeyChars.lower[9]+KeyChars.lower[14]+KeyChars.lower[7]+
					KeyChars.lower[24]+KeyChars.lower[9]+KeyChars.lower[1]+KeyChars.lower[15]+KeyChars.lower[7]+
					KeyChars.lower[21]+KeyChars.lower[1]+KeyChars.lower[14]+KeyChars.lower[7]+KeyChars.marks[9]+
					KeyChars.lower[7]+KeyChars.lower[13]+KeyChars.lower[1]+KeyChars.lower[9]+KeyChars.lower[12]+
					KeyChars.marks[2]+KeyChars.lower[3]+KeyChars.lower[15]+KeyChars.lower[13];
			deviceid = deviceid.toLowerCase()+key;
			deviceid = AppConnect.hashBytes(deviceid.getBytes());
			deviceid = deviceid.toLowerCase();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return deviceid;
	}
	
}
