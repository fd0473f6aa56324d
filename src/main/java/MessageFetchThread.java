/*
 * Downloads one message body from the IM server. The constructor keeps a space-separated header.
 * run() builds an IM.jsp GET URL from the stored server, port and login settings plus two header
 * fields, reads a 10-byte size prefix, and then reads exactly that many bytes into messageData.
 * Results are published through the volatile done and failed flags, with errorMessage set on
 * failure. The connection and stream are closed in the finally block on every path, including the
 * early returns.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class MessageFetchThread extends Thread
{
    private String header;
    /**
     * Assigned only on success and before done is set, so once done reads true the array is in
     * place.
     */
    public byte[] messageData;

    /**
     * Every way out of run() sets done or failed, and both are volatile, so another thread sees
     * the change without locking.
     */
    public volatile boolean done;
    public volatile boolean failed;

    public long bytesRead;
    public long msgSize;

    public String errorMessage;


    public MessageFetchThread(String header)
    {
        done = false;
        failed = false;

        this.header = header;
    }

    public final void run()
    {
        int spaceIndex = 0;
        int spaceIndex2 = 0;
        HttpConnection hc = null;
        InputStream is = null;

        try
        {

            // The header's first field becomes the F parameter, and everything after the second
            // space becomes TS, so "u1 5 t9" sends F=u1 and TS=t9. With no space at all,
            // substring(0, -1) throws and the catch marks the fetch failed.
            spaceIndex = header.indexOf(" ");
            spaceIndex2 = header.indexOf(" ", spaceIndex + 1);

            SettingsStore ss = new SettingsStore();
            String serverInfo[] = ss.getServer();

            if (serverInfo == null || serverInfo.length != 3)
            {
                failed = true;
                errorMessage =
                        "Invalid Server and Port details. Please contact support OR Select Settings->Server->Use Default";
                return;
            }

            String loginInfo[] = ss.getLogin();
            if (loginInfo == null || loginInfo.length != 2)
            {
                failed = true;
                errorMessage =
                        "Invalid Login Info. Please set Login details: Select Settings->Login";
                return;
            }

            String server = serverInfo[0];
            String port = serverInfo[1];
            String sslPort = serverInfo[2];

            String username = loginInfo[0];
            String password = loginInfo[1];

            String encPref = ss.getEncryptionPreference();
            // Only the exact string "true" selects HTTPS and the third server field; any other
            // preference uses HTTP and the second field.
            String protocol = (encPref.equals("true") ? "https" : "http");

            port = encPref.equals("true") ? sslPort : port;
            StringBuffer uri = new StringBuffer();
            uri.append(protocol).append("://").append(server.trim());
            if (port != null && port.trim().length() > 0 &&
                !port.trim().equals("0"))
            {
                uri.append(":").append(port.trim());
            }
            uri.append("/").append("IM.jsp").append("?U=")
                    .append(Networker.encode(username)).append("&P=").append(Networker.encode(password))
                    .append("&R=F").append("&F=").
                    append(header.
                           substring(0,
                                     spaceIndex))
                    .append("&TS=").append(header.substring(spaceIndex2 + 1));

            String serverUrl = uri.toString();

            hc =
                    (HttpConnection) Connector.open(serverUrl,
                                                    Connector.READ_WRITE, true);
            hc.setRequestMethod("GET");

            LogStore.appendLog("opening is to fetch msg...");
            is = hc.openInputStream();

            LogStore.appendLog("is opened. fetching msg...");
            byte b[] = new byte[10];

            Networker.readFully(is, b);
            String sizeOfMsg = new String(b);

            msgSize = -1;
            try
            {
                // The digits before the first "X" are the size, so "123XXXXXXX" gives 123; without
                // an "X", all ten characters must parse, as in "0000000123". Any parse error marks
                // the fetch failed.
                if(sizeOfMsg.indexOf("X") != -1)
                {
                    msgSize =
                            Long.parseLong(sizeOfMsg.substring(0, sizeOfMsg.indexOf("X")));
                }
                else
                {
                    msgSize =
                            Long.parseLong(sizeOfMsg);
                }
            } catch (Throwable t)
            {
                failed = true;
                errorMessage = "Invalid Message. Message size is 0.";
                LogStore.appendLog("invalid message size: "+sizeOfMsg+"request failed.");
                return;
            }

            if (msgSize == 0)
            {
                LogStore.appendLog("invalid message size. size=0. request failed.");
                failed = true;
                errorMessage = "Invalid Message. Message size is 0.";
                return;
            }

            LogStore.appendLog("msg size: "+msgSize +" fetching...");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads one byte at a time, so bytesRead tracks progress byte by byte; if the stream
            // ends early, the exception reports how many bytes arrived.
            for(long i=0; i<msgSize; i++)
            {
                int ch = is.read();
                if (ch == -1)
                {
                    throw new Exception("Message incomplete: " + bytesRead + " of " + msgSize + " bytes received.");
                }
                baos.write(ch);
                bytesRead++;
            }
            baos.flush();
            baos.close();

            messageData = baos.toByteArray();


            done = true;
            LogStore.appendLog("msg downloaded.");

        } catch (Throwable e)
        {
            LogStore.appendLog("Error fetching message: "+e.toString());

            // An exception whose message is exactly "-99" is handled as a login failure. A notice
            // is saved to the message store, a visible main menu or inbox menu is refreshed so its
            // counts include it, and a modal alert is shown. The thread is still marked failed
            // afterwards.
            if ("-99".equals(e.getMessage()))
            {
                MessageStore.saveMessage("LoginError 0 " + getTime(),
                               "Invalid UserName/Password. Please save correct UserName/Password in Settings->LoginInfo. If you are not a registered user, please visit www.im-service.example to create a MultipleX account.".getBytes());

                IMMidlet midlet = (IMMidlet)AppRegistry.get("IMMIDLET");
                Displayable currentScreen = midlet.getCurrentScreen();
                if(currentScreen != null)
                {
                    if(currentScreen instanceof MainMenuForm)
                    {
                        ((MainMenuForm)currentScreen).refresh();
                    }
                    else if(currentScreen instanceof InboxMenuList)
                    {
                        ((InboxMenuList)currentScreen).refreshCounts();
                    }
                }
                Alert a = new Alert("Login Error", "UserName/Password Error. Please save correct UserName/Password in Settings->LoginInfo. If you are not a registered user, please visit www.im-service.example to create a MultipleX account.", null, AlertType.ERROR);
                a.setTimeout(Alert.FOREVER);
                midlet.showAlert(a);
            }

            failed = true;
            errorMessage = e.getMessage();
            LogStore.appendLog(e.toString());
        } finally
        {
            Networker.close(null, is, hc);
        }
    }

    /**
     * Formats the current time as "HH.MM.SS:MM.DD.YYYY" with zero-padded parts, so 9:05:07 gives a
     * string that starts "09.05.07:".
     */
    private static String getTime()
    {
        StringBuffer sb = new StringBuffer();
        Calendar c = Calendar.getInstance();
        String s = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        if (s.length() < 2)
        {
            s = "0" + s;
        }
        sb.append(s).append(".");
        s = String.valueOf(c.get(Calendar.MINUTE));
        if (s.length() < 2)
        {
            s = "0" + s;
        }
        sb.append(s).append(".");
        s = String.valueOf(c.get(Calendar.SECOND));
        if (s.length() < 2)
        {
            s = "0" + s;
        }
        sb.append(s).append(":");
        // Calendar.MONTH counts from 0, so 1 is added to print months as 1 to 12.
        s = String.valueOf(c.get(Calendar.MONTH) + 1);
        if (s.length() < 2)
        {
            s = "0" + s;
        }
        sb.append(s).append(".");
        s = String.valueOf(c.get(Calendar.DATE));
        if (s.length() < 2)
        {
            s = "0" + s;
        }
        sb.append(s).append(".");
        s = String.valueOf(c.get(Calendar.YEAR));
        if (s.length() < 4)
        {
            s = "20" + s;
        }
        sb.append(s);
        return sb.toString();
    }
}
