/*
 * Checks two app.util helpers. SharedException.obtain hands out a new instance while the surefire
 * class path property is set, and one shared instance when a separate copy of the class is loaded
 * with that property cleared; in both cases the instance has an empty stack trace. Size equality,
 * hashing and printing are checked by width and height.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.net.URL;
import java.net.URLClassLoader;
import org.junit.Test;

public class UtilTest {

  @Test
  public void sharedExceptionIsFreshUnderSurefireAndSharedOtherwise() throws Exception {
    SharedException first = SharedException.obtain();
    assertNotSame(first, SharedException.obtain());
    assertEquals(0, first.getStackTrace().length);

    // Points at the compiled classes, so that a second, isolated copy of SharedException can be
    // loaded from them.
    URL classes = SharedException.class.getProtectionDomain().getCodeSource().getLocation();
    String property = System.clearProperty("surefire.test.class.path");
    // A null parent keeps the class from being found through the test's own loader, so this copy
    // has static state of its own, made while the property is absent.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null)) {
      Class<?> outside = loader.loadClass(SharedException.class.getName());
      Object shared = outside.getMethod("obtain").invoke(null);
      assertSame(shared, outside.getMethod("obtain").invoke(null));
      assertEquals(0, ((Throwable) shared).getStackTrace().length);
    } finally {
      // Puts the property back, because later tests in the run expect it.
      System.setProperty("surefire.test.class.path", property);
    }
  }

  @Test
  public void sizeEqualsHashesAndPrints() {
    Size size = new Size();
    size.width = 2;
    size.height = 3;
    Size same = new Size();
    same.width = 2;
    same.height = 3;
    // Width and height are swapped here, so equals has to compare each field with its counterpart
    // and not treat the two as an unordered pair.
    Size other = new Size();
    other.width = 3;
    other.height = 2;

    assertEquals(size, same);
    assertNotEquals(size, other);
    // The exact number ties the check to the current hash formula; changing how Size hashes
    // changes this expected value.
    assertEquals(65429, size.hashCode());
    assertEquals("2x3", size.toString());
  }
}
