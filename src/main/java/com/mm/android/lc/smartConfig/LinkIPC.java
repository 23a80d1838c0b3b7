/*
 * Delivers Wi-Fi credentials to a device and waits for its answer over UDP broadcast on port 5050.
 * sendSmartConfig packs the SSID, password, encryption code and device password into a checksummed
 * frame and hands it to the native JniModel sender. startListening runs a background thread that
 * parses incoming packets and notifies a Handler when one carries the expected serial number. Both
 * sockets bind the same port with address reuse, and close() halts native sending, the listener
 * and both sockets.
 */
package com.mm.android.lc.smartConfig;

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

public class LinkIPC {
	static {
        // The native_multi_* methods need this library loaded before any instance is used.
        System.loadLibrary("JniModel");
    }

    private boolean stopped = false;
	private DatagramSocket receiveSocket, sendSocket;
    private int timeout, port = 5050;
	private String lastPacket = "";
	
	public LinkIPC(int timeout_) {
		timeout = timeout_;
	}

    public native int native_multi_start(byte[] arrData);
    public native int native_multi_stop();

    /**
     * Maps a free-form encryption name, case-insensitively, to a numeric code, and returns 0xFF
     * for null, empty or unmatched text. WPA2 is tested before WPA because every WPA2 name also
     * contains WPA. For example, "wpa2-psk-aes" becomes "WPA2-PSK-AES" and yields 7.
     */
    private int parseEncryptionType(String encryptionType)
    {
        int nType = 0xFF;
        if (encryptionType != null && encryptionType.length() > 0)
        {
            String upperCaseAuthOption = encryptionType.toUpperCase(Locale.US);

            if (upperCaseAuthOption.indexOf("WPA2") != -1)
            {
                if (upperCaseAuthOption.indexOf("WPA2-PSK-TKIP") != -1)
                {
                    nType = 6;
                }
                else if (upperCaseAuthOption.indexOf("WPA2-PSK-AES") != -1)
                {
                    nType = 7;
                }
                else if (upperCaseAuthOption.indexOf("WPA2-TKIP") != -1)
                {
                    nType = 10;
                }
                else if (upperCaseAuthOption.indexOf("WPA2-AES") != -1)
                {
                    nType = 11;
                }
                else if (upperCaseAuthOption.indexOf("WPA2-PSK-CCMP") != -1)
                {
                    nType = 12;
                }
            }
            else if (upperCaseAuthOption.indexOf("WPA") != -1)
            {
                if (upperCaseAuthOption.indexOf("WPA-PSK-TKIP") != -1)
                {
                    nType = 4;
                }
                else if (upperCaseAuthOption.indexOf("WPA-PSK-CCMP") != -1)
                {
                    nType = 5;
                }
                else if (upperCaseAuthOption.indexOf("WPA-TKIP") != -1)
                {
                    nType = 8;
                }
                else if (upperCaseAuthOption.indexOf("WPA-CCMP") != -1)
                {
                    nType = 9;
                }
            }
            else if (upperCaseAuthOption.indexOf("WEP") != -1)
            {
                if (upperCaseAuthOption.indexOf("WEP_OPEN") != -1)
                {
                    nType = 2;
                }
                else if (upperCaseAuthOption.indexOf("WEP_SHARED") != -1)
                {
                    nType = 3;
                }
            }
        }
        return nType;
    }
	
	public String getLastPacket() {
		return lastPacket;
	}
	
	public void startListening(final String serialNo, final Handler handler) {
		try {
			// The socket is created once and reused by later calls. setSoTimeout makes receive
			// throw after timeout ms with no packet, which ends the listener thread through its
			// catch.
			if(receiveSocket == null) {
				receiveSocket = new DatagramSocket(null);
				receiveSocket.setReuseAddress(true);
				receiveSocket.bind(new InetSocketAddress(port));
				receiveSocket.setBroadcast(true);
				receiveSocket.setSoTimeout(timeout);
			}
		
			// One buffer and one packet are reused for every receive, so getData always holds the
			// full 1024 bytes and only packet.getLength tells how much arrived.
			final byte[] arrInData = new byte[1024];			
			final DatagramPacket packet = new DatagramPacket(arrInData, arrInData.length);
			stopped = false;
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (!stopped) {
							receiveSocket.receive(packet);

							byte[] arrContents = packet.getData();
							int nMagic = arrContents[0];
							if (-77 == nMagic) {
								int nSysHeader = (arrContents[2] & 0xFF);
								int nSysHeadTag = arrContents[4];
								int nSysHeadLen = (arrContents[5] & 0xFF) * 0xFF + 0xFF + (arrContents[6] & 0xFF) * 0xFF00 + (arrContents[7] & 0xFF) * 0xFF0000;
								nSysHeadLen &= nSysHeadTag;

								int nDataHeadTag = arrContents[20];
								int nDataHeadLen = (arrContents[21] & 0xFF) * 0xFF + 0xFF;
								nDataHeadLen &= nDataHeadTag;

								// A packet is kept only when 32 plus the header-size byte and both
								// derived lengths equals the received length. Anything else is
								// skipped and the loop waits for the next packet.
								int nConRealLen = 32 + nSysHeader + nSysHeadLen + nDataHeadLen;
								if(nSysHeadLen < 0 || nConRealLen < 32 || nConRealLen != packet.getLength()){
									continue;
								}
								int[] arrIpPort = new int[4];
								byte[] arrInfo = new byte[4];
								for (int i = 0; i < 4; ++i) {
									arrInfo[i] = arrContents[56 + i];
									// The hex round trip yields the unsigned byte value, so byte
									// -64 becomes C0 and then 192.
									arrIpPort[i] = Integer.parseInt(Integer.toHexString(arrInfo[i] & 0xFF), 16);// 网络字节序为大端序(大头序)
								}
								String strIp = arrIpPort[0] + "." + arrIpPort[1] + "." + arrIpPort[2] + "." + arrIpPort[3];
								byte[] arrConTemp = new byte[nDataHeadLen];
								for (int i = 0; i < nDataHeadLen; ++i) {
									// The data block starts right after the 32-byte fixed part and
									// the two header sections sized above.
									arrConTemp[i] = arrContents[32 + nSysHeader + nSysHeadLen + i];
								}

								String strContent = new String(arrConTemp, "UTF-8");
								Logger2.log("udp", "Link  + [strContent:]" + strContent);
								// The text is read as CRLF-separated lines. A line matches when
								// the field after its first colon equals serialNo exactly, so
								// "SerialNo:ABC" matches "ABC" but "SerialNo: ABC" does not.
								String[] arrContent = strContent.split("\r\n");
								for (int i = 0; i < arrContent.length; i++) {
									Logger2.log("udp", "Link  + [arrContent[" + i + "]:]" + arrContent[i]);
									if (arrContent[i].contains("SerialNo"))
									{
										String[] serial = arrContent[i].split(":");
										if (serial.length > 1 && serialNo.equals(serial[1])) {
											Logger2.log("udp", "[serialNo:]" +serial[1]);
											// Setting stopped ends the loop after this packet. The
											// handler receives every line of the packet in
											// msg.obj.
											stopped = true;
											Message msg = new Message();
											msg.what = LinkIPCManager.MSG_SERIAL_MATCH;
											msg.obj = arrContent;
											if (handler != null)
												handler.sendMessage(msg);
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure ends listening, including a receive timeout or the socket
						// being closed by close().
						stopped = true;
					}
				}
			}).start();
		} catch (SocketException e) {
			e.printStackTrace();
			if (receiveSocket != null) {
				receiveSocket.close();
				receiveSocket = null;
			}
		}
	}

	/**
	 * The frame is 0x10, the encryption code, the SSID length, the SSID, the password length, the
	 * password (omitted with length 0 when empty), the device-password length, the device
	 * password, then a 4-byte big-endian checksum of the preceding i bytes. Strings use the
	 * platform default charset, lengths are cast to byte, and ssid and devicePwd must be non-null.
	 */
	public void sendSmartConfig(String ssid, String password, String encryptionType, String devicePwd)
    {
        byte encryption = (byte) parseEncryptionType(encryptionType);
        byte ssidLen = (byte) ssid.getBytes().length;
        byte[] ssidInfo = ssid.getBytes();
        byte passwordLen = TextUtils.isEmpty(password)?0:(byte) password.getBytes().length;
        byte[] passwordInfo = TextUtils.isEmpty(password)?null:password.getBytes();
        byte devicePwdLen = (byte) devicePwd.getBytes().length;
        byte[] devicePwdInfo = devicePwd.getBytes();

        // The 255-byte capacity bounds the frame; a larger one makes put throw
        // BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(255);
        int i = 0;
        //lead :0x10
        i += 1;
        buffer.put((byte) 0x10);

        //encryption type
        i += 1;
        buffer.put(encryption);

        //SSID length
        i += 1;
        buffer.put(ssidLen);

        //SSID
        buffer.put(ssidInfo);
        i += ssidInfo.length;

        //Password length
        i += 1;
        buffer.put(passwordLen);

        //Password
        if(passwordInfo != null){
            buffer.put(passwordInfo);
            i += passwordInfo.length;
        }

        //Device password length
        i += 1;
        buffer.put(devicePwdLen);

        //Device password
        buffer.put(devicePwdInfo);

        // For ssid "ab", an empty password and devicePwd "x", i is 1+1+1+2+1+1+1 = 8, and the
        // checksum brings the frame to 12 bytes.
        i += devicePwdInfo.length;

        //CRC
        byte[] data = buffer.array();
        // The checksum covers only the first i bytes, not the zero-filled rest of the backing
        // array.
        int crc = (int) new Checksum().compute(data, i);
        int byte3 = crc >> 24 & 0xFF;
        int byte2 = crc >> 16 & 0xFF;
        int byte1 = crc >> 8 & 0xFF;
        int byte0 = crc & 0xFF;

        buffer.put((byte)byte3);
        buffer.put((byte)byte2);
        buffer.put((byte)byte1);
        buffer.put((byte)byte0);

        ((Buffer) buffer).flip();
        // After flip the limit is the write position, so code holds exactly the bytes written.
        byte[] code = new byte[buffer.limit()];
        buffer.get(code);

        lastPacket = code.length == 0 ? "" : Arrays.toString(code);

        native_multi_start(code);
    }

	public void close() {
        native_multi_stop();
        // Closing the receive socket also unblocks a pending receive, which throws and lets the
        // listener thread exit.
        stopped = true;
		if(receiveSocket != null) {
			receiveSocket.close();
			receiveSocket = null;
		}		
		if(sendSocket != null) {
			sendSocket.close();
			sendSocket = null;
		}
	}

	public void sendBroadcastProbe() {
		// A 32-byte probe with three header bytes set and the rest zero, broadcast to port 5050.
		// Send and I/O failures are only printed.
		byte msg[] = new byte[32];
		msg[0] = (byte)0xa3;
		msg[1] = 1;
		msg[16] = 2;
		DatagramPacket packet;
		try {
			packet = new DatagramPacket(msg, msg.length, InetAddress.getByName("255.255.255.255"), port);
			if (sendSocket == null) {
				sendSocket = new DatagramSocket(null);
				sendSocket.setReuseAddress(true);
				sendSocket.bind(new InetSocketAddress(port));
				sendSocket.setBroadcast(true);
				sendSocket.setSoTimeout(1);
			}
			sendSocket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
