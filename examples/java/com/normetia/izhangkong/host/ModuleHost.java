package com.normetia.izhangkong.host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the script named by -Dscript through a Host, then cleans the modules up.
 * mvn -q test -Dtest=ModuleHost -Dscript=examples/linechat.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModuleHost {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null || script.isEmpty()) {
            throw new IllegalArgumentException("name the script: -Dscript=examples/<module>.txt");
        }
        Host host = new Host(System.out);
        // Lines run in file order. An exception stops the script, and finish() is then never
        // reached.
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            host.run(line);
        }
        // Runs only after the last line.
        host.finish();
    }
}
