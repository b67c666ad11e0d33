/*
 * Checks that VersionReader reports the running Kotlin version. It also checks that InfoRegistrar
 * components and DependencyInfo, wired into a ComponentRuntime, resolve into Dependency values and
 * a Describable that joins them as name/version pairs.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import java.util.Set;
import org.junit.Test;

public class InfoTest {

  @Test
  public void versionReaderGivesRunningKotlinVersion() {
    assertEquals(kotlin.KotlinVersion.CURRENT.toString(), VersionReader.getVersion());
  }

  @Test
  public void componentsResolveToDependenciesAndDescription() {
    Context context = new android.content.ContextWrapper(null);
    // Runnable::run runs the runtime's work on the calling thread. The context component builds
    // its version from the Context registered just above.
    ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
        .addComponent(Component.of(context, Context.class))
        .addComponent(InfoRegistrar.constantComponent("core", "1.0"))
        .addComponent(InfoRegistrar.contextComponent("ctx", c -> c == context ? "2.0" : "wrong"))
        .addComponent(DependencyInfo.component())
        .build();

    Set<Dependency> dependencies = runtime.setOf(Dependency.class);
    assertEquals(Set.of(Dependency.create("core", "1.0"), Dependency.create("ctx", "2.0")), dependencies);

    Describable describable = runtime.get(Describable.class);
    String fixed = describable.describe();
    // Set order is not fixed, so both orders are accepted; the pairs are separated by a space.
    assertTrue(fixed.equals("core/1.0 ctx/2.0") || fixed.equals("ctx/2.0 core/1.0"));
    DependencyRegistry.getInstance().register("late", "3");
    // describe reads DependencyRegistry each time it is called, so an entry registered later is
    // appended after the earlier pairs.
    assertEquals(fixed + " late/3", describable.describe());
  }
}
