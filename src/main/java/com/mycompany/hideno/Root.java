/*
 * Every command starts a fresh su process, with stderr merged into stdout. The command is sent on
 * stdin, then the combined output is collected line by line. One lazily created shared instance is
 * handed out.
 */
package com.mycompany.hideno;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * The device's root shell. Each command is written to a new su process, whose output is returned.
 */
public class Root {
    private static Root instance;

    public static synchronized Root getInstance() {
        if (instance == null) {
            instance = new Root();
        }
        return instance;
    }

    public String getShellResult(String cmd) {
        String content = "";
        try {
            Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
            OutputStream os = process.getOutputStream();
            os.write((cmd + "\n").getBytes("UTF-8"));
            // Closing stdin gives the shell end of input after the single command, so it exits and
            // the read loop below reaches end of stream.
            os.close();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String inline;
            while ((inline = br.readLine()) != null) {
                // Each line keeps a trailing newline, so output of "a" gives "a\n" and no output
                // gives "".
                content += inline + "\n";
            }
            br.close();
            // The exit is awaited only after all output is read. Any failure is printed and
            // whatever was read so far is returned, possibly "".
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
