// Stand-in for the camera library's loggers (the camera library isn't served here): to the Android
// log, appended to a file in the app's files folder, or to several loggers at once.
package io.fotoapparat.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LoggersKt {

    public static Logger logcat() {
        return message -> Log.d("Fotoapparat", message);
    }

    public static Logger fileLogger(Context context) {
        final File file = new File(context.getFilesDir(), "fotoapparat.log");
        return message -> {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(message + "\n");
            } catch (IOException e) {
                Log.w("Fotoapparat", "can't write " + file, e);
            }
        };
    }

    public static Logger loggers(final Logger... loggers) {
        return message -> {
            for (Logger logger : loggers) {
                logger.log(message);
            }
        };
    }
}
