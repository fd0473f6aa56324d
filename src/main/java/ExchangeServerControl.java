/**
 * Asks the service to start or stop the Exchange Server. This only queues the request (to
 * "exchange", body "start" or "stop"); the Networker delivers it and logs the delivery status.
 */
public final class ExchangeServerControl {

    public static void startServer() {
        MessageSender.sendMessage(0, "start".getBytes(), "exchange");
    }

    public static void stopServer() {
        MessageSender.sendMessage(0, "stop".getBytes(), "exchange");
    }
}
