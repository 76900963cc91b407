package com.zebra.connectionmanager.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zebra.connectionmanager.R;
import com.zebra.connectionmanager.aidl.IZebraConnMgrService;
import com.zebra.connectionmanager.aidl.NetworkConnMgrConnection;
import com.zebra.connectionmanager.service.MainActivity;
import com.zebra.connectionmanager.service.ZebraConnMgrService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.PrinterStandIn;

/**
 * Starts the app in its host, Robolectric: a printer stand-in on loopback, the application, the
 * launcher activity and the service bound through an Intent as a client app binds it, which
 * retains the stand-in printer so the dashboard lists it. Saves a picture of the screen to
 * target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PrinterStandIn printer = new PrinterStandIn();
        // The ports are read back after start and passed on to the connection, so nothing here
        // relies on fixed port numbers.
        printer.start(0, 0);
        System.out.println("Printer stand-in listening on 127.0.0.1, printing port "
                + printer.getPrintingPort() + ", status port " + printer.getStatusPort());

        // Robolectric's setup() creates, starts and resumes the activity and makes it visible, so
        // it has a laid-out window before any printer is retained.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent intent = new Intent(ZebraConnMgrService.START_CONDUIT_SERVICE_ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ServiceController<ZebraConnMgrService> service = Robolectric.buildService(ZebraConnMgrService.class, intent).create();
        IZebraConnMgrService client = IZebraConnMgrService.Stub.asInterface(service.get().onBind(intent));
        System.out.println("Service bound, pid " + client.getPid());
        NetworkConnMgrConnection connection = new NetworkConnMgrConnection("127.0.0.1", printer.getPrintingPort(), printer.getStatusPort());
        System.out.println("retainConnection: code " + client.retainConnection(connection).getInt("RESPONSE_CODE"));
        // Runs queued main-looper work until the dashboard row with the printer's friendly name
        // exists. It tries at most 100 rounds of about 20 ms, roughly two seconds, and takes the
        // picture anyway if the row never appears.
        for (int i = 0; i < 100 && activity.findViewById(R.id.friendlyName) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size in full ARGB.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or opening the stream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());

        service.destroy();
        printer.stop();
    }
}
