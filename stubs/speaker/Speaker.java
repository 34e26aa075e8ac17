package speaker;

import android.util.Log;

import com.ixdario.TPVfinetune.Simulator.SimulatorStub;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a speaker on the network (a device), as the speaker controller SDK reaches it through its
 * native stand-in (stubs/native/phsslsocket.c): one text line a message, fields split by '|'. Each speaker
 * has its own address on this machine's loopback (127.0.0.2 and up) and keeps its name, id, volume and zone
 * in memory. It answers the UDP announcement on port 10102 by connecting to the port that the announcement
 * names and writing the speakers on the network; commands and one-shot negotiations on port 10109
 * (pairing, keep-alive, rename, volume, unpair); and the remote control on port 21100 (pairing and the
 * MCU pass-through, whose frames the app's own Simulator/SimulatorStub answers as a speaker's MCU would).
 */
public final class Speaker implements Closeable {
    private static final String TAG = "Speaker";
    private static final int ANNOUNCE_PORT = 10102;
    private static final int CONTROL_PORT = 10109;
    private static final int REMOTE_CONTROL_PORT = 21100;
    private static final List<Speaker> network = new CopyOnWriteArrayList<>();

    private final String id = UUID.randomUUID().toString();
    private final InetAddress address;
    private final SimulatorStub mcu = new SimulatorStub();
    private final DatagramSocket announcements;
    private final ServerSocket control;
    private final ServerSocket remoteControl;
    private volatile String name;
    private volatile int volume = 30;
    private volatile int zone = -1;

    /** Puts a speaker named name on the network, on the first loopback address from 127.0.0.2 that is free. */
    public static Speaker putOnNetwork(String name) throws IOException {
        for (int host = 2; host < 255; host++) {
            InetAddress address = InetAddress.getByAddress(new byte[] {127, 0, 0, (byte) host});
            try (ServerSocket probe = new ServerSocket(CONTROL_PORT, 50, address)) {
                // free
            } catch (IOException taken) {
                continue;
            }
            Speaker speaker = new Speaker(name, address);
            network.add(speaker);
            speaker.say("on the network at " + address.getHostAddress() + ", id " + speaker.id);
            return speaker;
        }
        throw new IOException("no free loopback address");
    }

    private Speaker(String name, InetAddress address) throws IOException {
        this.name = name;
        this.address = address;
        control = new ServerSocket(CONTROL_PORT, 50, address);
        remoteControl = new ServerSocket(REMOTE_CONTROL_PORT, 50, address);
        // shared, so that every speaker (and any other listener on this machine) hears the broadcast
        announcements = new DatagramSocket(null);
        announcements.setReuseAddress(true);
        announcements.bind(new InetSocketAddress(ANNOUNCE_PORT));
        start("announce", this::answerAnnouncements);
        start("control", () -> accept(control, false));
        start("remote", () -> accept(remoteControl, true));
    }

    public String id() { return id; }
    public String name() { return name; }
    public int volume() { return volume; }
    public int zone() { return zone; }
    public String address() { return address.getHostAddress(); }

    @Override
    public void close() {
        network.remove(this);
        announcements.close();
        closeQuietly(control);
        closeQuietly(remoteControl);
    }

    private interface Loop {
        void run() throws IOException;
    }

    private void start(String what, Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException closed) {
                // the speaker left the network
            }
        }, "speaker-" + name + "-" + what);
        thread.setDaemon(true);
        thread.start();
    }

    /** An announcement "announce|socketRef|hardwareId|port" is answered over TCP to that port of its sender. */
    private void answerAnnouncements() throws IOException {
        while (true) {
            DatagramPacket packet = new DatagramPacket(new byte[512], 512);
            announcements.receive(packet);
            String[] fields = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\\|", -1);
            if (!fields[0].equals("announce")) continue;
            try (Socket answer = new Socket()) {
                answer.bind(new InetSocketAddress(address, 0));
                answer.connect(new InetSocketAddress(packet.getAddress(), Integer.parseInt(fields[fields.length - 1])), 1000);
                write(answer, announceResponse());
            } catch (IOException | NumberFormatException nobodyListening) {
                // the announcer stopped listening
            }
        }
    }

    /**
     * The speakers on the network, in the order the SDK reads an announce response: a header (the last
     * source change, the group control value, the count), then per speaker its id, address, name,
     * volume, firmware, partner and product, network interface and status word, with no groups.
     */
    private static String announceResponse() {
        StringBuilder line = new StringBuilder().append(command("ANNOUNCE_RESPONSE")).append("||0|").append(network.size());
        for (Speaker speaker : network) {
            line.append('|').append(String.join("|", speaker.id, speaker.address(), speaker.name,
                    "", "", "", "", "", String.valueOf(speaker.volume), "3", "",
                    "300000", "1", "1.0", "", "", "disconnected", "speakerin1onout1off", "0", "1",
                    "Philips", "SPK-1", "wireless-5g$Home", "", "", "", "0", "0", "0", "false", "false",
                    "", "-1", "", "0", "0"));
        }
        return line.toString();
    }

    private void accept(ServerSocket server, boolean remote) throws IOException {
        while (true) {
            Socket connection = server.accept();
            start(remote ? "remote-connection" : "connection", () -> {
                try (Socket open = connection) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(open.getInputStream(), StandardCharsets.UTF_8));
                    for (String line; (line = in.readLine()) != null; ) {
                        String answer = remote ? remoteControl(line.split("\\|", -1)) : control(line.split("\\|", -1));
                        if (answer != null) write(open, answer);
                    }
                }
            });
        }
    }

    /** A command on a paired connection, or a one-shot negotiation ("OK" or "FAIL"). */
    private String control(String[] message) {
        switch (message[0]) {
            case "sendPairingRequestMessage":
                zone = Integer.parseInt(message[7]);
                return command("PAIRING_RESPONSE") + "|granted|" + volume + "|0";
            case "sendKeepAlivePulseToGatewayMessage":
                return command("KEEP_ALIVE_PULSE_FROM_GATEWAY") + "|" + zone;
            case "sendUnpairRequestMessage":
                zone = -1;
                return command("UNPAIR_RESPONSE") + "|" + id;
            case "sendChangeDeviceNameMessage":
                rename(message[2]);
                return command("CHANGE_DEVICE_NAME_RESPONSE") + "|" + id + "|" + name;
            case "setDeviceNameNegotiation":
                rename(message[2]);
                return "OK";
            case "sendVolumeRequestMessage":
                setVolume(message[2]);
                return command("VOLUME_CHANGE_RESPONSE") + "|" + id + "|" + volume;
            case "remoteVolumeNegotiation":
                setVolume(message[2]);
                return "OK";
            default:
                say("does not take " + message[0]);
                return message[0].endsWith("Negotiation") ? "FAIL" : null;
        }
    }

    /** The remote control: pairing, and the MCU frames (hex) that the speaker's MCU answers. */
    private String remoteControl(String[] message) {
        switch (message[0]) {
            case "sendPaingRequest2RemoteControlMessage":
                return remoteCommand("REMOTE_CONTROL_PAIRING_RESPONSE") + "|granted|";
            case "sendPassthroughData2RemoteControlMessage":
                return remoteCommand("REMOTE_CONTROL_DATA_PASS_THROUGH_RESPONSE") + "|"
                        + (mcu(message[3]) != null ? "Success" : "Device Not Ready") + "|";
            case "sendPassthroughQueryData2RemoteControlMessage":
                String reply = mcu(message[3]);
                return remoteCommand("REMOTE_CONTROL_DATA_PASS_THROUGH_QUERY_RESPONSE") + "|"
                        + (reply != null ? "Success|" + reply : "Device Not Ready|");
            default:
                say("remote control does not take " + message[0]);
                return null;
        }
    }

    /** A frame for the MCU; a set command (0x1n, its third byte) changes the speaker, so it shows. */
    private String mcu(String frame) {
        if (frame.length() > 4 && frame.charAt(4) == '1') say("MCU set " + frame);
        return mcu.sendPassthroughQueryData2RemoteControl(frame);
    }

    private void rename(String newName) {
        say("renamed " + newName);
        name = newName;
    }

    private void setVolume(String level) {
        volume = Integer.parseInt(level);
        say("volume " + volume);
    }

    /** What the speaker does shows in the log, and on the start host's output. */
    private void say(String what) {
        Log.i(TAG, name + ": " + what);
        System.out.println("[" + TAG + "] " + name + ": " + what);
    }

    /** The number a speaker sends for a command, its position in the SDK's own list. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int command(String name) {
        try {
            return Enum.valueOf((Class) Class.forName("com.solrovia.playfi.sdk.controller.CommandType"), name).ordinal();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int remoteCommand(String name) {
        return com.solrovia.playfi.sdk.controller.RemoteControlMessageType.valueOf(name).ordinal();
    }

    private static void write(Socket socket, String line) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
