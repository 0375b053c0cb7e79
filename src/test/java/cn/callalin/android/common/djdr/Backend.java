package cn.callalin.android.common.djdr;

import java.io.File;
import java.net.Socket;

/** Starts the backend stand-in (stubs/server.py) on 127.0.0.1:80 unless it already answers there. */
public final class Backend {

    public static synchronized void start() throws Exception {
        if (answers() || !new File("stubs/server.py").exists()) {
            return;
        }
        // its output goes to a file: a server holding surefire's output open keeps Maven waiting
        Process server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stand-in.log"))).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 50 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
