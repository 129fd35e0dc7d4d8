// Stand-in for the ZendeNo profiler program's IDE connection (stubs/bin/zendeno -ide PORT): listens on the loopback
// port, prints each profiling request that the IDE hands it, and for each typed line
// "navigate CLASS [METHOD [PARAMETER_TYPES...]]" sends the IDE a navigation request for the latest session and prints
// the IDE's answer. When its standard input ends it closes the connection and exits.
package standin.profiler;

import com.zendeno.integrations.protocol.AbstractProfilingRequest;
import com.zendeno.integrations.protocol.NavigationRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * A daemon thread accepts the IDE's connections one at a time and shares socket, out and latestId
 * through volatile fields with the main thread, which turns typed lines into requests. out is null
 * while no IDE is connected, and latestId stays null until the first profiling request arrives.
 */
public class IdeConnection implements Runnable {
    private final ServerSocket server;
    private volatile Socket socket;
    private volatile ObjectOutputStream out;
    private volatile String latestId;

    private IdeConnection(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws Exception {
        IdeConnection connection = new IdeConnection(Integer.parseInt(args[0]));
        Thread thread = new Thread(connection);
        thread.setDaemon(true);
        thread.start();
        System.out.println("Waiting for the IDE on port " + args[0]);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("navigate") && words.length > 1) {
                connection.navigate(words);
            } else if (!line.trim().isEmpty()) {
                System.out.println("usage: navigate CLASS [METHOD [PARAMETER_TYPES...]]");
            }
        }
        if (connection.socket != null) {
            connection.socket.close();
        }
        System.out.println("Closed the connection");
    }

    private void navigate(String[] words) throws IOException {
        if (out == null) {
            System.out.println("No IDE is connected");
            return;
        }
        int dot = words[1].lastIndexOf('.');
        String packageName = dot >= 0 ? words[1].substring(0, dot) : "";
        String methodName = words.length > 2 ? words[2] : null;
        String[] parameterTypes = words.length > 3 ? Arrays.copyOfRange(words, 3, words.length) : new String[0];
        // With no dot, dot is -1, so the whole word becomes the class name and the package name is
        // empty; for example, "a.b.Foo" gives package "a.b" and class "Foo".
        out.writeObject(new NavigationRequest(latestId, packageName, words[1].substring(dot + 1), methodName, parameterTypes));
        out.flush();
    }

    /**
     * Takes the IDE's connections one after the other and prints what it sends.
     */
    @Override
    public void run() {
        while (true) {
            try {
                socket = server.accept();
                out = new ObjectOutputStream(socket.getOutputStream());
                ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                System.out.println("IDE connected");
                while (true) {
                    Object received = in.readObject();
                    if (received instanceof AbstractProfilingRequest) {
                        latestId = ((AbstractProfilingRequest) received).getId();
                        System.out.println("Received " + describe(received));
                    } else {
                        System.out.println("Navigation answer: " + received);
                    }
                }
            } catch (Exception e) {
                out = null;
                System.out.println("IDE disconnected");
            }
        }
    }

    private static String describe(Object request) throws IllegalAccessException {
        StringBuilder result = new StringBuilder(request.getClass().getSimpleName());
        for (Class<?> type = request.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(request);
                result.append(' ').append(field.getName()).append('=')
                        .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
        }
        return result.toString();
    }
}
