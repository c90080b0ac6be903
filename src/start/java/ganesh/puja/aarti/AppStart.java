/*
 * Drives the launch flow under Robolectric and prints the resulting dashboard. It builds
 * SplashScreen and polls the main looper until the splash's startActivity is recorded. It then
 * builds DashboardActivity from that intent and walks the toolbar menu, the grid adapter and the
 * drawer menu, printing titles and drawable entry names. Last, it lays out the decor view and
 * draws it into a 480x800 bitmap.
 */
package ganesh.puja.aarti;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import ganesh.puja.aarti.activities.DashboardActivity;
import ganesh.puja.aarti.activities.SplashScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host: GlobalApp comes from the manifest, the launcher
 * SplashScreen shows, its SplashTimer opens the dashboard, and the host starts that activity.
 * Prints what the dashboard shows and saves target/dashboard.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        System.out.println("Splash shown: " + splash.getClass().getSimpleName() + ", delay " + splash.splashDelay + " ms");
        Intent next = null;
        // The deadline is the splash delay plus ten seconds of slack. With the default 2000 ms,
        // the loop gives up after 12 s of wall time.
        long deadline = System.currentTimeMillis() + splash.splashDelay + 10000;
        // SplashTimer runs on its own thread, so real time must pass. Each pass idles the main
        // looper to run the posted openDashboard runnable, checks for a started activity, then
        // sleeps 50 ms.
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        if (next == null) {
            throw new IllegalStateException("the splash did not open the dashboard");
        }
        System.out.println("Splash opened: " + next.getComponent().getShortClassName());
        // The recorded intent is not launched by itself, so the dashboard is built from it here.
        // The looper is then idled to run the work posted during setup.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = dashboard.findViewById(R.id.main_toolbar);
        System.out.println("Toolbar: navigation icon " + (toolbar.getNavigationIcon() != null ? "shown" : "missing"));
        Menu menu = toolbar.getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Menu: " + items);
        GridView grid = dashboard.findViewById(R.id.gridview);
        System.out.println("Tiles: " + grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getItem gives the boxed drawable id, and getResourceEntryName turns it into its
            // resource name.
            int id = (Integer) grid.getAdapter().getItem(i);
            System.out.println("  tile " + (i + 1) + ": " + dashboard.getResources().getResourceEntryName(id));
        }
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        Menu drawer = nav.getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            MenuItem group = drawer.getItem(i);
            StringBuilder line = new StringBuilder("Drawer: " + group.getTitle());
            // A group with a submenu prints its items after a dash, separated by commas. A plain
            // item prints only its title.
            if (group.hasSubMenu()) {
                for (int k = 0; k < group.getSubMenu().size(); k++) {
                    line.append(k == 0 ? " - " : ", ").append(group.getSubMenu().getItem(k).getTitle());
                }
            }
            System.out.println(line);
        }

        View root = dashboard.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480x800 so it has a definite size to
        // draw into the same-sized bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
