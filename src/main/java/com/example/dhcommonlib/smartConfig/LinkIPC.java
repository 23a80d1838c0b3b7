/*
 * Delivers Wi-Fi settings to a device and waits for its UDP reply. sendConfig packs the SSID,
 * password, security code and mac string into a CRC-terminated frame and passes it to
 * native_multi_start. sendDiscovery broadcasts a fixed 32-byte probe on port 5050.
 * receiveResponses binds the same port and starts a thread that parses replies until one names the
 * wanted serial number, then posts it to a Handler. stop ends native sending, the receiver loop
 * and both sockets.
 */
package com.example.dhcommonlib.smartConfig;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.Logger2;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

/**
 * 私有云快连模式，用udp传数据和接收udp回复包
 */
public class LinkIPC {

	private DatagramSocket sendSocket;
	private DatagramSocket receiveSocket;

	/**
	 * Read by the receiver loop and set by stop, by a serial match or by a receive error.
	 */
	private boolean stopped = false;
	/**
	 * Used both as each socket's local bind port and as the broadcast destination port.
	 */
	private int port = 5050;

	private int soTimeout;

	/**
	 * Holds Arrays.toString of the last frame built by sendConfig, e.g. "[16, 7, ...]".
	 */
	private String sentData = "";

	public LinkIPC(int soTimeout){
		this.soTimeout = soTimeout;
	}

	static {
		// Runs at class load, so the native methods below are bound before any instance can call
		// them.
		System.loadLibrary("JniModel");
	}

	/**
	 * 0x2 WEP Open
	 * 0x3 WEP_Share
	 * 0x4 WPA-PSK-TKIP
	 * 0x5 WPA-PSK-CCMP
	 * 0x6 WPA2-PSK-TKIP
	 * 0x7 WPA2-PSK-AES
	 * 0x8 WPA-TKIP
	 * 0x9 WPA-CCMP
	 * 0xA WPA2-TKIP
	 * 0xB WPA2-AES
	 * 0xC WPA2-PSK-CCMP
	 * 其他情况返回 0xFF
	 * @param strEncryKey 加密方式描述
	 * @return 加密方式代码
	 */
	private int getSecurityCode(String strEncryKey) {
		// WPA2 is tested before WPA because every WPA2 name also contains "WPA"; e.g.
		// "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" enters the WPA2 branch and yields 0x0C. Null, empty or
		// unmatched input keeps 0xFF.
		int iRetKey = 0xFF;
		if (null != strEncryKey && strEncryKey.length() > 0) {
			strEncryKey = strEncryKey.toUpperCase(Locale.US);
			if (strEncryKey.contains("WPA2")) {
				if (strEncryKey.contains("WPA2-PSK-TKIP")) {
					iRetKey = 0x06;
				} else if (strEncryKey.contains("WPA2-PSK-AES")) {
					iRetKey = 0x07;
				} else if (strEncryKey.contains("WPA2-TKIP")) {
					iRetKey = 0x0A;
				} else if (strEncryKey.contains("WPA2-AES")) {
					iRetKey = 0x0B;
				} else if (strEncryKey.contains("WPA2-PSK-CCMP")) {
					iRetKey = 0x0C;
				}
			} else if (strEncryKey.contains("WPA")) {
				if (strEncryKey.contains("WPA-PSK-TKIP")) {
					iRetKey = 0x04;
				} else if (strEncryKey.contains("WPA-PSK-CCMP")) {
					iRetKey = 0x05;
				} else if (strEncryKey.contains("WPA-TKIP")) {
					iRetKey = 0x08;
				} else if (strEncryKey.contains("WPA-CCMP")) {
					iRetKey = 0x09;
				}
			} else if (strEncryKey.contains("WEP")) {
				if (strEncryKey.contains("WEP_OPEN")) {
					iRetKey = 0x02;
				} else if (strEncryKey.contains("WEP_SHARED")) {
					iRetKey = 0x03;
				}
			}
		}
		return iRetKey;
	}
	
	public String getSentData(){
		return sentData;
	}

	
	/*
	 * receive the discovery response message from IPCs	
	 */
	public void receiveResponses(final String serialNo, final Handler handler) { // 接收广播
		// Cleared so a later call can run the loop again after an earlier match or stop.
		stopped = false;
		try {
			if (null == receiveSocket) {
				// Created unbound so reuse can be enabled before bind, letting this socket and the
				// send socket both bind the same port.
				receiveSocket = new DatagramSocket(null);
				receiveSocket.setReuseAddress(true);
				receiveSocket.bind(new InetSocketAddress(port));
				receiveSocket.setBroadcast(true);
				// receive() then throws after soTimeout ms without a datagram, which the catch
				// below turns into the end of the thread.
				receiveSocket.setSoTimeout(soTimeout);
			}
			// 接收服务端响应的数据  
			byte[] receBuffer = new byte[1024];
			final DatagramPacket packet = new DatagramPacket(receBuffer, receBuffer.length);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (!stopped) {
							receiveSocket.receive(packet);// 接收UDP数据报
							byte[] receContent = packet.getData();
							// Only datagrams whose first byte is -77 are parsed; any other
							// datagram is skipped and the loop waits again.
							if (-77 == receContent[0]) {
								int sysHeader = (receContent[2] & 0xFF);
								int sysHeadLen = ((receContent[5] & 0xFF) * 255 + 255 + (receContent[6] & 0xFF) * 65280
										+ (receContent[7] & 0xFF) * 16711680) & receContent[4];
								int dataLen = ((receContent[21] & 0xFF) * 255 + 255) & receContent[20];
								// A reply is accepted only when the 32-byte header plus both
								// header lengths plus the payload length equals the received
								// length.
								if (sysHeadLen >= 0 && 32 + sysHeader + sysHeadLen + dataLen == packet.getLength()) {
									byte[] ip = new byte[4];
									int[] intLanIp = new int[4];
									for (int i = 0; i < intLanIp.length; i++) {
										ip[i] = receContent[56 + i];
										intLanIp[i] = Integer.parseInt(Integer.toHexString(ip[i] & 0xFF), 16);
									}
									String deviceip = intLanIp[0] + "." + intLanIp[1] + "." + intLanIp[2] + "." + intLanIp[3];
									byte[] contentBytes = new byte[dataLen];
									for (int i = 0; i < dataLen; i++) {
										// The UTF-8 payload starts right after the fixed header
										// and both variable headers.
										contentBytes[i] = receContent[32 + sysHeader + sysHeadLen + i];
									}
									String strContent = new String(contentBytes, "UTF-8");
									Logger2.debug("udp", "Link  + [strContent:]" +strContent);
									String[] arrContent = strContent.split("\r\n");
									for(int i=0;i<arrContent.length;i++){
										Logger2.debug("udp", "Link  + [arrContent[" + i +"]:]" + arrContent[i]);
										if(arrContent[i].contains("SerialNo")){
											// E.g. "SerialNo:ABC123" splits into "SerialNo" and
											// "ABC123"; only the second part is compared, exactly
											// and case-sensitively.
											String[] serialParts = arrContent[i].split(":");
											if(serialParts.length < 2){
												continue;
											}
											String currentSerialNo = serialParts[1];
											if(serialNo.equals(currentSerialNo)){
												Logger2.debug("udp", "[serialNo:]" + currentSerialNo);
												// Ends the loop after this datagram; the remaining
												// lines are still scanned and the handler gets every
												// line.
												stopped = true;
												Message msg = new Message();
												msg.what = LinkIPCController.MSG_SERIAL_MATCHED;
												msg.obj = arrContent;
												if(handler != null){
													handler.sendMessage(msg);
												}
												
											}
										}
									}
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						// Any failure, including a timeout or the socket being closed by stop,
						// ends the thread.
						stopped = true;
					}
				}
			}).start();
		} catch (SocketException e) {
			e.printStackTrace();
			// Dropped on setup failure so the next call builds a fresh socket.
			if(receiveSocket != null){
				receiveSocket.close();
				receiveSocket = null;
			}
		}
	}


	public void sendConfig(String wifiName, String wifiPwd, String wifiType, String mac) {

		byte nSecurity = (byte) getSecurityCode(wifiType);

		// Lengths are stored as one signed byte each, so 128 to 255 bytes wrap to negative values.
		byte cESSIDLen = (byte) wifiName.getBytes().length;
		byte[] strESSID = wifiName.getBytes();
		byte cKeyNum = (byte) (TextUtils.isEmpty(wifiPwd) ? 0 : wifiPwd.getBytes().length);
		byte[] strKey = TextUtils.isEmpty(wifiPwd) ? null : wifiPwd.getBytes();
		byte cMacLen = (byte) mac.getBytes().length;
		byte[] strmac = mac.getBytes();

		// The frame must fit in 255 bytes; a larger total makes put throw BufferOverflowException.
		ByteBuffer byteBuffer = ByteBuffer.allocate(255);// 存放数据结构的byteBuffer
		int nlen = 0;

		//私有云快连模式
		byteBuffer.put((byte) 0x10);
		nlen++;
		byteBuffer.put(nSecurity);
		nlen++;

		byteBuffer.put(cESSIDLen);
		nlen++;
		byteBuffer.put(strESSID); // ESSID
		nlen = nlen + strESSID.length;

		byteBuffer.put(cKeyNum); // 密钥长度
		nlen++;
		if (null != strKey) {
			byteBuffer.put(strKey); // 密钥
			nlen = nlen + strKey.length;
		}

		byteBuffer.put(cMacLen);
		nlen++;

		byteBuffer.put(strmac);
		nlen = nlen + strmac.length;

		byte[] by = byteBuffer.array();
		// The CRC covers the first nlen bytes, i.e. everything written so far, and is appended
		// big-endian.
		int crc = (int) new com.example.dhcommonlib.CrcCalculator().getCrc32(by, nlen); // 计算CRC32code
		byteBuffer.put((byte) ((crc >> 24) & 0xFF)); // 填充CRC32code
		byteBuffer.put((byte) ((crc >> 16) & 0xFF)); // 填充CRC32code
		byteBuffer.put((byte) ((crc >> 8) & 0xFF)); // 填充CRC32code
		byteBuffer.put((byte) (crc & 0xFF)); // 填充CRC32code
		nlen = nlen + 4;

		((Buffer) byteBuffer).flip();
		by = new byte[byteBuffer.limit()];
		// The copy has exactly nlen bytes, 9 plus the three field lengths; e.g. SSID "home",
		// password "pass1234" and a 17-character mac give 38.
		byteBuffer.get(by);

		if (0 == by.length) {
			sentData = "";
		}
		else{
			sentData = Arrays.toString(by);
		}

		native_multi_start(by);
	}

	public void stop(){
		// Native sending stops before the sockets close; closing receiveSocket also unblocks a
		// pending receive so the thread exits.
		native_multi_stop();
		stopped = true;
		if(receiveSocket != null){
			receiveSocket.close();
			receiveSocket = null;
		}
		if(sendSocket != null){
			sendSocket.close();
			sendSocket = null;
		}
	} 

	public void sendDiscovery() {
		byte[] discovery = new byte[32];
		discovery[0] = -93; //类型
		discovery[1] = 1;  //版本
		discovery[16] = 2; //有效序列号包
		try {
			// A 32-byte probe to the limited broadcast address on the same port the receiver
			// binds.
			DatagramPacket sendPkt = new DatagramPacket(discovery, discovery.length, InetAddress.getByName("255.255.255.255"), port);
			if(sendSocket == null){
				sendSocket = new DatagramSocket(null);
				sendSocket.setReuseAddress(true);
				sendSocket.bind(new InetSocketAddress(port));
				sendSocket.setBroadcast(true);
				sendSocket.setSoTimeout(1);
			}
			sendSocket.send(sendPkt);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	public native int native_multi_start(byte[] data); // 传递数据

	public native int native_multi_stop(); // 停止
}
