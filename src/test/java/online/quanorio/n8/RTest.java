/*
 * Builds R.java from the app's manifest and resources with aapt, then checks that each field of
 * every nested class in R appears in the matching generated class with the same name and low 16 ID
 * bits.
 */
package online.quanorio.n8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class RTest {
  @Test
  public void everyIdNamesAResource() throws Exception {
    Process aapt = new ProcessBuilder("aapt", "package", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
        "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", "target").inheritIO().start();
    // A nonzero exit means aapt failed, so target/R.java could be stale or absent.
    assertEquals(0, aapt.waitFor());
    String built = Files.readString(Paths.get("target/R.java"));
    for (Class<?> c : R.class.getDeclaredClasses()) {
      String type = built.split("class " + c.getSimpleName() + " \\{")[1].split("}")[0];
      for (Field f : c.getFields()) {
        // Debian's aapt numbers attr as type 1, so the type byte is not compared.
        String entry = String.format(" %s=0x7f..%04x;", f.getName(), f.getInt(null) & 0xffff);
        // For a field icon equal to 0x7f020001 the pattern is " icon=0x7f..0001;", and (?s) lets
        // .* span newlines.
        assertTrue(entry, type.matches("(?s).*" + entry + ".*"));
      }
    }
  }
}
