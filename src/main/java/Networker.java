import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;

/**
 * Networker Thread. This thread runs in background and periodically
 * sends out all messages waiting in the outbox for delivery and fetches
 * headers of all messages that are meant for this user. Errors are logged
 * and login problems are shown on the screen. The thread by default
 * connects every 10 minutes.
 */
public final class Networker extends Thread {
	// Since only one thread at a time should be running, 
	// this class implements Singleton pattern and 
	// provides global boolean to be used for finding if 
	// this thread is running.
	private static Networker instance = null;
	private volatile boolean running = true;

	private Networker() {
		IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
		Alert alert = new Alert("IMPORTANT", "Please do not select 'Exit' " +
							"to close the application. Select " +
							"MainMenu->Close or End Call key to " +
							"keep the application running in the " +
							"background. Selecting Exit will terminate " +
							"the application and you will not be able to " +
							"receive/send messages.", null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		midlet.showAlert(alert);
	}

	/**
	 * @return True if this thread is running else false
	 */
	public static boolean isRunning() {
		if (instance == null) {
			return false;
		}
		return instance.running;
	}
	
	/**
	 * Starts this thread if not already running
	 */
	public static void startNetworker() {
		if (instance != null && instance.running) {
			return;
		}
		if (instance != null && (!instance.running)) {
			instance = null;
		}
		instance = new Networker();
		instance.start();
	}
	
	/**
	 * Stops this thread from running in background if running.
	 * The current networker thread still will continue working on whatever
	 * it was doing when thread was stopped
	 */
	public static void stopNetworker() {
		// check if thread running and stop
		if (instance != null) {
			instance.running = false;
			instance = null;
		}
	}
	
	/**
	 * Run method for this thread
	 */
	public final void run() {
		String server[] = null;
		String connFreq = null;
		SettingsStore settings = null;
		String encrypt = null;
		
		try {
			// open connection to store
			settings = new SettingsStore();
			
			// fetch server info - server[name, port, sslPort]
			server = settings.getServer();
			
			// validate server info
			if (server == null || server.length != 3) {
				String desc = "Error delivering messages. Server information "
							+ "not available. Please contact support OR "
							+ "Select Settings->Server->Use Default";
				LogStore.appendLog(desc);
				return;
			}
			
			// login info - login[user, password]
			String login[] = null;
			String uid = null;
			String pwd = null;
			
			// get login info
			login = settings.getLogin();
			if (login == null) {
				// record store error: go on as with a blank login, as register messages need none
				login = new String[] {"", ""};
			}
			
			// validate
			if (login != null && login[0].trim().length() != 0 && login[1].trim().length() != 0) {
				uid = login[0].trim();
				pwd = login[1].trim();
			}
			
			// get encryption preference
			encrypt = settings.getEncryptionPreference();
			
			// check for refresh
			Displayable currScreen = null;
			IMMidlet midlet = null;
			
			while (running) {
				try {
					midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
					currScreen = midlet.getCurrentScreen();
					if (currScreen != null) {
						if (currScreen instanceof MainMenuForm) {
							((MainMenuForm) currScreen).refresh();
						}
						else if (currScreen instanceof InboxMenuList) {
							((InboxMenuList) currScreen).refreshCounts();
						}
						currScreen = null;
					}
					
					// set outbox indicator
					AppRegistry.put("OUTBOX", "true");
					
					// fetch outbox message and send
					Vector outbox = MessageSender.getOutbox();
					if (outbox != null && outbox.size() > 0) {
						for (int i=0; i<outbox.size(); i++) {
							String header = (String) outbox.elementAt(i);
							
							// first check if user credentials are available...
							if ( (uid == null || pwd == null) && (!header.startsWith(MessageTypes.requestKeys[0])) ) {
								// user credentials not available
								LogStore.appendLog("Message " + header + " can not be " +
													"delivered as Login Info not available.");
								continue;
							}
							byte data[] = MessageSender.getOutboxMessage(header);
							if (data == null) {
								// error fetching message from outbox
								Alert alert = new Alert("Error", "Unable to retrieve " +
															"message from Outbox. " +
															"Please contact Support.", null,
															AlertType.INFO);
								alert.setTimeout(2000);
								midlet.showAlert(alert);
								continue;
							}
							
							// retrieve information
							int index1 = header.indexOf(" ");
							int index2 = header.indexOf(" ", index1+1);
							String to = header.substring(0, index1);
							String type = header.substring(index1+1, index2);
							
							// send message to server
							try {
								sendMessage(login[0], login[1], server[0], server[1], 
												server[2], encrypt, to, type, data);
								// message got sent successfully 
								// remove message from outbox
								MessageSender.removeOutboxMessage(header);
								
								// check if screen needs to be updated with
								// outbox messages
								currScreen = midlet.getCurrentScreen();
								if (currScreen != null) {
									if (currScreen instanceof MainMenuForm) {
										((MainMenuForm) currScreen).refresh();
									}
								}
							} catch (Exception ex) {
								if ("-99".equals(ex.getMessage())) {
									// login error - tell user to check his credentials
									String timeStamp = currentTimestamp();
									String info = "LoginError 0 " + timeStamp;
									String desc = "Invalid UserName/Password. " +
													"Please save correct " +
													"UserName/Password in " +
													"Settings->LoginInfo. " +
													"If you are not a " +
													"registered user, please " +
													"visit www.imservice.example to " +
													"create a MultipleX account.";
									MessageStore.saveMessage(info, desc.getBytes());
									
									// check if display needs to be refreshed
									currScreen = midlet.getCurrentScreen();
									if (currScreen != null) {
										if (currScreen instanceof MainMenuForm) {
											((MainMenuForm) currScreen).refresh();
											currScreen = null;
										}
										else if (currScreen instanceof InboxMenuList) {
											((InboxMenuList) currScreen).refreshCounts();
											currScreen = null;
										}
									}
									
									// display alert message
									Alert alert = new Alert("Login Error", "UserName/Password Error. " +
													"Please save correct " +
													"UserName/Password in " +
													"Settings->LoginInfo. " +
													"If you are not a " +
													"registered user, please " +
													"visit www.imservice.example to " +
													"create a MultipleX account.", null, AlertType.ERROR);
									alert.setTimeout(Alert.FOREVER);
									midlet.showAlert(alert);
								}
							}
						}
					}
					
					// remove outbox indicator
					AppRegistry.remove("OUTBOX");
					
					// fetch new message headers from server
					Vector fetchedData = fetchMessages(login[0], login[1], server[0], 
														server[1], server[2], encrypt);
					
					// check if message is array of headers to fetch
					Vector otherHeaders = new Vector();
					if (fetchedData != null && fetchedData.size() > 0) {
						// play alert tone
						Manager.playTone(90, 500, 100);
						for (int i=0; i<fetchedData.size(); i++) {
							String header = (String) fetchedData.elementAt(i);
							String code = header.substring(0, header.indexOf(" "));
							boolean isProcessed = false;
							for (int j=0; j<MessageTypes.requestKeys.length; j++) {
								if (code.equals(MessageTypes.requestKeys[j])) {
									// single fetched data message is system message
									// fetch and handle it
									isProcessed = true;
									byte data[] = fetchSystemMessage(header);
									if (data != null && data.length > 0) {
										handleSystemMessage(header, data);
									}
								}
							}
							if (!isProcessed) {
								otherHeaders.addElement(header);
							}
						}
					}
					
					// filter only other header message
					Vector finalHeaders = new Vector();
					if (otherHeaders.size() > 0) {
						Vector autoFilters = AutoFetchRegistry.getAutoFetchUserIds();
						if (autoFilters == null || autoFilters.size() == 0) {
							finalHeaders = otherHeaders;
						}
						else {
							for (int i=0; i<otherHeaders.size(); i++) {
								String header = (String) otherHeaders.elementAt(i);
								String code = header.substring(0, header.indexOf(" "));
								boolean autoFetch = false;
								for (int j=0; j<autoFilters.size(); j++) {
									if (code.equals(autoFilters.elementAt(j))) {
										// fetch this header message right away
										autoFetch = true;
										byte data[] = fetchSystemMessage(header);
										if (data != null && data.length > 0) {
											// add in inbox
											String user = header.substring(0, header.indexOf(" "));
											String contact = ContactStore.getContactName(user);
											String headerToUse = contact + 
												header.substring(header.indexOf(" "));
											MessageStore.saveMessage(headerToUse, data);
											
											// save this auto fetch header in store
											AutoFetchStore.addHeader(header);
											
											// update menu
											currScreen = midlet.getCurrentScreen();
											if (currScreen != null) {
												if (currScreen instanceof MainMenuForm) {
													((MainMenuForm) currScreen).refresh();
													currScreen = null;
												}
												else if (currScreen instanceof InboxMenuList) {
													((InboxMenuList) currScreen).refreshCounts();
													currScreen = null;
												}
											}
										}
									}
								}
								if (!autoFetch) {
									// header is not of an auto-fetch category
									// add header to new headers...
									finalHeaders.addElement(header);
								}
							}
						}
					}
					
					// save this final header vector in the local NewMessageStore if it has data
					if (finalHeaders.size() > 0) {
						saveFilteredMessages(finalHeaders);
					}
					
					// sleep for default/user defined time
					int sleepMillis = 0;
					try {
						connFreq = settings.getConnectionFrequency();
						if (connFreq != null && connFreq.trim().length() != 0) {
							sleepMillis = Integer.parseInt(connFreq);
							sleepMillis = sleepMillis * 60 * 1000;
						}
						if (sleepMillis <= 0) {
							throw new Exception();
						}
					} catch (Exception ex) {
						sleepMillis = 600 * 1000; //10 minutes
					}
					
					sleep(sleepMillis);
				}
				catch (Exception ex) {
					LogStore.appendLog("Error with Networker: " + ex.toString());
					// wait the default 10 minutes before the next try, so an error does not spin the loop
					if (running) {
						try {
							sleep(600 * 1000);
						} catch (InterruptedException ie) {}
					}
				}
			}
		} catch (Exception e) {
			LogStore.appendLog(e.toString());
		}
	}
	
	/**
	 * Method to send a message to the server
	 * @param username User name
	 * @param password Password
	 * @param server Server name or IP address
	 * @param port Port number
	 * @param sslPort SSL Port number
	 * @param encrypt Boolean flag, if true then use https protocol else http
	 * @param to Recipients from the outbox header: user ids, groups, ad categories or a request key
	 * @param type Message type from the outbox header
	 * @param data Message data in byte array
	 * @throws Exception In case of error while sending data 
	 */
	private void sendMessage(String username, String password, String server, 
								String port, String sslPort, String encrypt, 
								String to, String type, byte data[]) throws Exception {
		HttpConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			String protocol = "http";
			String portToUse = port;
			if (encrypt.equals("true")) {
				// protocol is https
				protocol = "https";
				portToUse = sslPort;
			}
			StringBuffer urlBuf = new StringBuffer();
			urlBuf.append(protocol);
			urlBuf.append("://");
			urlBuf.append(server.trim());
			if (portToUse != null && (portToUse.trim().length() != 0) && (!portToUse.trim().equals("0"))) {
				urlBuf.append(":");
				urlBuf.append(portToUse.trim());
			}
			urlBuf.append("/");
			urlBuf.append("IM.jsp");
			urlBuf.append("?U=");
			urlBuf.append(encode(username));
			urlBuf.append("&P=");
			urlBuf.append(encode(password));
			urlBuf.append("&R=D");
			urlBuf.append("&T=");
			urlBuf.append(to);
			urlBuf.append("&TY=");
			urlBuf.append(type);
			urlBuf.append("&S=");
			urlBuf.append(data.length);
			
			String url = urlBuf.toString();
			conn = (HttpConnection) Connector.open
													(url, Connector.READ_WRITE);
			conn.setRequestMethod(HttpConnection.POST);
			LogStore.appendLog("Opening os...");
			out = conn.openOutputStream();
			LogStore.appendLog("os opened. writing msg...");
			for (int i=0; i<data.length; i++) {
				out.write(data[i]);
			}
			out.flush();
			LogStore.appendLog("msg submitted.");
			LogStore.appendLog("opening is...");
			in = conn.openInputStream();
			LogStore.appendLog("is opened. reading response...");
			
			// check if we sent this and got this response
			if (to.indexOf(MessageTypes.requestKeys[0]) != -1 ||
					to.indexOf(MessageTypes.requestKeys[1]) != -1) {
				// yes, first operation is register user
				// and second operation is change password
				// server sent response with status info that needs to be displayed
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				int ch;
				while ((ch = in.read()) != -1) {
					bout.write(ch);
				}
				bout.flush();
				bout.close();
				String label = null;
				String alertMsg = null;
				
				if (to.indexOf(MessageTypes.requestKeys[0]) != -1) {
					label = MessageTypes.requestLabels[0];
					alertMsg = "You have received response for 'Register User' request. Please check Inbox->Saved Messages.";
				}
				else {
					label = MessageTypes.requestLabels[1];
					alertMsg = "You have received response for 'Change Password' request. Please check Inbox->Saved Messages.";
				}
				
				// save response in message store
				Calendar cal = Calendar.getInstance();
				StringBuffer timeStamp = new StringBuffer();
				String strVal = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
				if (strVal.length() < 2) {
					strVal = "0" + strVal;
				}
				timeStamp.append(strVal);
				timeStamp.append(".");
				strVal = String.valueOf(cal.get(Calendar.MINUTE));
				if (strVal.length() < 2) {
					strVal = "0" + strVal;
				}
				timeStamp.append(strVal);
				timeStamp.append(".");
				strVal = String.valueOf(cal.get(Calendar.SECOND));
				if (strVal.length() < 2) {
					strVal = "0" + strVal;
				}
				timeStamp.append(strVal);
				timeStamp.append(":");
				strVal = String.valueOf(cal.get(Calendar.MONTH)+1);
				if (strVal.length() < 2) {
					strVal = "0" + strVal;
				}
				timeStamp.append(strVal);
				timeStamp.append(".");
				strVal = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
				if (strVal.length() < 2) {
					strVal = "0" + strVal;
				}
				timeStamp.append(strVal);
				timeStamp.append(".");
				strVal = String.valueOf(cal.get(Calendar.YEAR));
				if (strVal.length() < 4) {
					strVal = "20" + strVal;
				}
				timeStamp.append(strVal);
				
				String info = label + " " + 0 + " " + timeStamp.toString();
				MessageStore.saveMessage(info, bout.toByteArray());
				
				// refresh display and show alert
				IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
				Displayable currScreen = midlet.getCurrentScreen();
				if (currScreen != null) {
					if (currScreen instanceof MainMenuForm) {
						((MainMenuForm) currScreen).refresh();
						currScreen = null;
					}
					else if (currScreen instanceof InboxMenuList) {
						((InboxMenuList) currScreen).refreshCounts();
						currScreen = null;
					}
				}
				Alert alert = new Alert("", alertMsg, null,
											AlertType.INFO);
				alert.setTimeout(Alert.FOREVER);
				midlet.showAlert(alert);
			}
			else {
				int status = in.read();
				LogStore.appendLog("Got server response.");
				if (status == 1) {
					LogStore.appendLog("Message delivered sucessfully.");
				}
				else {
					LogStore.appendLog("Warning: Message could not be delivered.");
				}
			}
		} catch (Exception ex) {
			LogStore.appendLog(ex.toString());
			throw ex;
		} finally {
			close(out, in, conn);
		}
	}
	
	/**
	 * Method to fetch headers of new messages from the server
	 * @param username User name
	 * @param password Password
	 * @param server Server name or IP address
	 * @param port Port number
	 * @param sslPort SSL port number
	 * @param encrypt Boolean flag, if true then use https protocol else http
	 * @return Vector of parsed message headers, null in case of error
	 */
	private Vector fetchMessages(String username, String password, String server, 
									String port, String sslPort, String encrypt) {
		StreamConnection conn = null;
		InputStream in = null;
		Vector fetchedData = new Vector();
		try {
			String protocol = "http";
			String portToUse = port;
			if (encrypt.equals("true")) {
				// protocol is https
				protocol = "https";
				portToUse = sslPort;
			}
			StringBuffer urlBuf = new StringBuffer();
			urlBuf.append(protocol);
			urlBuf.append("://");
			urlBuf.append(server.trim());
			if (portToUse != null && (portToUse.trim().length() != 0) && (!portToUse.trim().equals("0"))) {
				urlBuf.append(":");
				urlBuf.append(portToUse.trim());
			}
			urlBuf.append("/");
			urlBuf.append("IM.jsp");
			urlBuf.append("?U=");
			urlBuf.append(encode(username));
			urlBuf.append("&P=");
			urlBuf.append(encode(password));
			urlBuf.append("&R=N");
			
			String url = urlBuf.toString();
			conn = (StreamConnection) Connector.open(url, Connector.READ_WRITE);
			in = conn.openInputStream();
			byte headerData[] = new byte[92];
			while (true) {
				// the run also ends when the stream ends before a whole 92-byte record came
				if (readFully(in, headerData) < headerData.length) {
					break;
				}
				String header = new String(headerData);
				if (header.endsWith("X")) {
					break;
				}
				String parsed = parseMessage(header);
				if (parsed == null) {
					break;
				}
				fetchedData.addElement(parsed);
			}
			return fetchedData;
		} catch (Exception ex) {
			LogStore.appendLog(ex.toString());
			if ("-99".equals(ex.getMessage())) {
				// login error - tell user to check his credentials
				String timeStamp = currentTimestamp();
				String info = "LoginError 0 " + timeStamp;
				String desc = "Invalid UserName/Password. " +
						"Please save correct " +
						"UserName/Password in " +
						"Settings->LoginInfo. " +
						"If you are not a " +
						"registered user, please " +
						"visit www.imservice.example to " +
						"create a MultipleX account.";
				MessageStore.saveMessage(info, desc.getBytes());
				
				// check if display needs to be refreshed
				Displayable currScreen = null;
				IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
				currScreen = midlet.getCurrentScreen();
				if (currScreen != null) {
					if (currScreen instanceof MainMenuForm) {
						((MainMenuForm) currScreen).refresh();
						currScreen = null;
					}
					else if (currScreen instanceof InboxMenuList) {
						((InboxMenuList) currScreen).refreshCounts();
						currScreen = null;
					}
				}
				
				// display alert message
				Alert alert = new Alert("Login Error", "UserName/Password Error. " +
						"Please save correct " +
						"UserName/Password in " +
						"Settings->LoginInfo. " +
						"If you are not a " +
						"registered user, please " +
						"visit www.imservice.example to " +
						"create a MultipleX account.", null, AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				midlet.showAlert(alert);
			}
			return null;
		} finally {
			close(null, in, conn);
		}
	}
	
	/**
	 * Reads until the buffer is full or the stream ends.
	 * @return Number of bytes read
	 */
	static int readFully(InputStream in, byte buffer[]) throws IOException {
		int count = 0;
		int n;
		while (count < buffer.length && (n = in.read(buffer, count, buffer.length - count)) != -1) {
			count += n;
		}
		return count;
	}
	
	/**
	 * Closes the streams and the connection that are open, ignoring errors.
	 */
	static void close(OutputStream out, InputStream in, Connection conn) {
		try {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * Percent-encodes a query parameter value (UTF-8 bytes), so that user names and passwords
	 * with characters such as '&', '=', '+' or '%' reach the server as typed.
	 */
	static String encode(String value) throws UnsupportedEncodingException {
		String hex = "0123456789ABCDEF";
		byte bytes[] = value.getBytes("UTF-8");
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) != -1) {
				buf.append((char) b);
			}
			else {
				buf.append('%').append(hex.charAt(b >> 4)).append(hex.charAt(b & 15));
			}
		}
		return buf.toString();
	}
	
	/**
	 * Method to fetch a system message from the server. This method starts
	 * a thread that fetches the message and waits until that thread is
	 * done or has failed.
	 * @param header Header for the message
	 * @return Message byte array if available else null
	 */
	private static byte[] fetchSystemMessage(String header) {
		MessageFetchThread thread = new MessageFetchThread(header);
		thread.start();
		
		// check if this thread is done or failed
		while (true) {
			if (thread.done || thread.failed) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (Exception ex) {}
		}
		
		// process result
		if (thread.failed) {
			String desc = "Error fetching SYSTEM message: " + header + ". Error: " +
							thread.errorMessage;
			LogStore.appendLog(desc);
			return null;
		}
		else if (thread.done) {
			return thread.messageData;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Method to parse message coming from server.
	 * Message is of format
	 *     <sender> <messageid> <date:time>
	 * @param message Message to be parsed
	 * @return Parsed message string, null if message has less than two spaces
	 */
	private static String parseMessage(String message) {
		int index = message.indexOf(" ");
		int index2 = message.indexOf(" ", index+1);
		String sender = null;
		String messageId = null;
		String dateTime = null;
		
		if (index == -1 || index2 == -1) {
			return null;
		}
		
		sender = message.substring(0, index);
		// cut off any X delimiter
		if (sender.indexOf("X") != -1) {
			int temp = sender.indexOf("X");
			sender = sender.substring(0, temp).trim();
		}
		messageId = message.substring(index+1, index2);
		if (messageId.indexOf("X") != -1) {
			int temp = messageId.indexOf("X");
			messageId = messageId.substring(0, temp).trim();
		}
		dateTime = message.substring(index2+1).trim();
		return (sender + " " + messageId + " " + dateTime);
	}
	
	/**
	 * Handles system messages and saves destination info
	 * @param header Header of the system message
	 * @param messageData Message data
	 */
	private static void handleSystemMessage(String header, byte messageData[]) {
		String msgData = null;
		if (messageData == null || messageData.length == 0) {
			return;
		}
		int index1 = header.indexOf(" ");
		int index2 = header.indexOf(" ", index1+1);
		String sender = header.substring(0, index1);
		String timeStamp = header.substring(index2+1);
		SettingsStore settings = new SettingsStore();
		if (sender.startsWith(MessageTypes.requestKeys[2])) {
			// we got group info - save an info message shown in inbox
			// and add this group entry in local saved groups
			msgData = new String(messageData);
			String dlmtr = "#@#";
			String groups = msgData;
			if (!groups.endsWith(dlmtr)) {
				groups = groups + dlmtr;
			}
			int begin = 0;
			int last = 0;
			while (begin < groups.length()) {
				if (groups.indexOf(dlmtr, begin) == -1) {
					break;
				}
				last = groups.indexOf(dlmtr, begin);
				String newGroup = groups.substring(begin, last).trim();
				begin = last + dlmtr.length();
				if (newGroup.length() == 0) {
					continue;
				}
				// save group
				settings.saveGroup(newGroup);
				
				// save info message
				String info = "NewGroup 0 " + timeStamp;
				String desc = newGroup + " group is available. Please activate it " +
								"if you want to receive messages in this group.";
				MessageStore.saveMessage(info, desc.getBytes());
				
				// run time we need to update display if inbox is on the screen
				Displayable currScreen = null;
				IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
				currScreen = midlet.getCurrentScreen();
				if (currScreen != null) {
					if (currScreen instanceof MainMenuForm) {
						((MainMenuForm) currScreen).refresh();
						currScreen = null;
					}
					else if (currScreen instanceof InboxMenuList) {
						((InboxMenuList) currScreen).refreshCounts();
						currScreen = null;
					}
				}
			}
			
			// display alert
			Alert alert = new Alert("", "New Groups are available. Please " +
										"check Settings->Message Filter->Groups " +
										"to enable them.", null, AlertType.INFO);
			alert.setTimeout(3000);
			IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
			midlet.showAlert(alert);
		}
		else if (sender.startsWith(MessageTypes.requestKeys[3])) {
			// we got ad category info - save an info message shown in inbox
			// and add this ad category entry in local saved ad categories
			msgData = new String(messageData);
			String dlmtr = "#@#";
			String adCat = msgData;
			if (!adCat.endsWith(dlmtr)) {
				adCat = adCat + dlmtr;
			}
			int begin = 0;
			int last = 0;
			while (begin < adCat.length()) {
				if (adCat.indexOf(dlmtr, begin) == -1) {
					break;
				}
				last = adCat.indexOf(dlmtr, begin);
				String category = adCat.substring(begin, last).trim();
				begin = last + dlmtr.length();
				if (category.length() == 0) {
					continue;
				}
				// save ad category
				settings.saveAdCategory(category);
				
				// save info message
				String info = "NewAdCat 0 " + timeStamp;
				String desc = category + " Ad category is available. Please activate it " +
								"if you want to receive messages in this ad category.";
				MessageStore.saveMessage(info, desc.getBytes());
				
				// run time we need to update display if inbox is on the screen
				Displayable currScreen = null;
				IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
				currScreen = midlet.getCurrentScreen();
				if (currScreen != null) {
					if (currScreen instanceof MainMenuForm) {
						((MainMenuForm) currScreen).refresh();
						currScreen = null;
					}
					else if (currScreen instanceof InboxMenuList) {
						((InboxMenuList) currScreen).refreshCounts();
						currScreen = null;
					}
				}
			}
			
			// display alert
			Alert alert = new Alert("", "New Ad categories are available. Please " +
										"check Settings->Message Filter->Ads " +
										"to enable them.", null, AlertType.INFO);
			alert.setTimeout(3000);
			IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
			midlet.showAlert(alert);
		}
	}
	
	/**
	 * Save messages in new message store after filtering them 
	 * based on users filtering settings
	 * @param filteredMessages Filtered messages
	 */
	private static void saveFilteredMessages(Vector filteredMessages) {
		if (filteredMessages != null && filteredMessages.size() > 0) {
			SettingsStore store = new SettingsStore();
			
			// get user's approval filter preference
			String filter = store.getUsersFilter();
			
			// filter messages only if user does not want to see all messages
			Vector approvedUsers = null;
			if (filter.equals("false") || filter.equals("FALSE")) {
				// get approved users list
				approvedUsers = ContactStore.getContacts();
			}
			
			for (int i=0; i<filteredMessages.size(); i++) {
				String message = (String) filteredMessages.elementAt(i);
				String user = message.substring(0, message.indexOf(" "));
				if ((filter.equals("false") || filter.equals("FALSE")) &&
						approvedUsers != null && 
						approvedUsers.size() > 0) {
					boolean approved = false;
					for (int j=0; j<approvedUsers.size(); j++) {
						String tempUser = (String) approvedUsers.elementAt(j);
						int start = tempUser.indexOf("<");
						int end = tempUser.indexOf(">");
						tempUser = tempUser.substring(start+1, end);
						if (tempUser.equals(user)) {
							approved = true;
							break;
						}
					}
					if (!approved) {
						continue;
					}
				}
				String contact = ContactStore.getContactName(user);
				String headerToUse = contact + message.substring(message.indexOf(" "));
				NewMessageStore.addMessage(headerToUse);
			}
			
			// check if we need to refresh the display
			Displayable currScreen = null;
			IMMidlet midlet = (IMMidlet) AppRegistry.get("IMMIDLET");
			currScreen = midlet.getCurrentScreen();
			if (currScreen != null) {
				if (currScreen instanceof MainMenuForm) {
					((MainMenuForm) currScreen).refresh();
					currScreen = null;
				}
				else if (currScreen instanceof InboxMenuList) {
					((InboxMenuList) currScreen).refreshCounts();
					currScreen = null;
				}
			}
		}
	}
	
	/**
	 * Method to retrieve current date and time in
	 * hh.mm.ss:month.day.year format
	 * @return Date time in above format
	 */
	static String currentTimestamp() {
		StringBuffer timeStamp = new StringBuffer();
		Calendar cal = Calendar.getInstance();
		String strVal = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		if (strVal.length() < 2) {
			strVal = "0" + strVal;
		}
		timeStamp.append(strVal);
		timeStamp.append(".");
		strVal = String.valueOf(cal.get(Calendar.MINUTE));
		if (strVal.length() < 2) {
			strVal = "0" + strVal;
		}
		timeStamp.append(strVal);
		timeStamp.append(".");
		strVal = String.valueOf(cal.get(Calendar.SECOND));
		if (strVal.length() < 2) {
			strVal = "0" + strVal;
		}
		timeStamp.append(strVal);
		timeStamp.append(":");
		strVal = String.valueOf(cal.get(Calendar.MONTH)+1);
		if (strVal.length() < 2) {
			strVal = "0" + strVal;
		}
		timeStamp.append(strVal);
		timeStamp.append(".");
		strVal = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		if (strVal.length() < 2) {
			strVal = "0" + strVal;
		}
		timeStamp.append(strVal);
		timeStamp.append(".");
		strVal = String.valueOf(cal.get(Calendar.YEAR));
		if (strVal.length() < 4) {
			strVal = "20" + strVal;
		}
		timeStamp.append(strVal);
		
		return timeStamp.toString();
	}
}
