/*
 * Keeps the program's saved display and output-format settings as static strings, loaded from and
 * saved to gsys2.properties in the working directory. Gsys2ReadProperties fills the fields, taking
 * file values where present and built-in defaults otherwise, and records in properties_file
 * whether the file was found. The getters hand those strings to the rest of the program.
 * writeProperties merges the fields back into an existing file. When the file is absent, it
 * instead builds the file from the canvas and format manager stored by set, so set must have run
 * before that path is taken.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

public class Gsys2Properties {

    /**
     * Colors of marked and unmarked points and of the axis line and ends, held as the text
     * ColorComboBox.colorToString gives, plus the circle size as a decimal integer string.
     */
    static String marked;
    static String unmarked;
    static String axis_line;
    static String axis_end;
    static String circles;

    /**
     * Error settings for the vertical, parallel and both directions, one per axis, as strings
     * produced by PropDialog.getError.
     */
    static String vertical_x;
    static String vertical_y;
    static String parallel_x;
    static String parallel_y;
    static String both_x;
    static String both_y;

    /**
     * Axis settings as strings produced by PropDialog.getAxis.
     */
    static String value_x;
    static String value_y;
    static String orthogonal;

    /**
     * Output format choices, kept as text. The read defaults are EXFOR, 3 digits per axis,
     * Floating points, Relative errors, Space separator, the order x dx y dy, and Not fix for log
     * and linear points.
     */
    static String formatIO;
    static String formatDigitX;
    static String formatDigitY;
    static String formatPointX;
    static String formatPointY;
    static String formatErrorNotation;
    static String formatSeparator;
    static String formatPosErrX;
    static String formatPointLog;
    static String formatPointLinear;

    /**
     * Opens gsys2.properties and, for each key, takes the file value or falls back to the default
     * passed to getProperty. If the file cannot be opened, FileNotFoundException skips straight to
     * the second branch, which assigns the same defaults directly.
     */
    static void Gsys2ReadProperties() {
        try {
            Properties prop = new Properties();
            // The try-with-resources closes the stream even when load throws.
            try (FileInputStream in = new FileInputStream("gsys2.properties")) { prop.load(in); }
            marked=prop.getProperty("color.marked",ColorComboBox.colorToString(ImCanvas.INIT_IRO_1));
            unmarked=prop.getProperty("color.unmarked",ColorComboBox.colorToString(ImCanvas.INIT_IRO_2));
            axis_line=prop.getProperty("color.axis.line",ColorComboBox.colorToString(ImCanvas.INIT_IRO_3));
            axis_end=prop.getProperty("color.axis.end",ColorComboBox.colorToString(ImCanvas.INIT_IRO_4));
            // Numbers stay as text here; the circle default is ImCanvas.INIT_RAD written in
            // decimal.
            circles=prop.getProperty("size.circles",Integer.toString(ImCanvas.INIT_RAD));
            vertical_x = prop.getProperty("error.vertical.x",PropDialog.getError(true));
            vertical_y = prop.getProperty("error.vertical.y",PropDialog.getError(true));
            parallel_x = prop.getProperty("error.parallel.x",PropDialog.getError(true));
            parallel_y = prop.getProperty("error.parallel.y",PropDialog.getError(true));
            both_x = prop.getProperty("error.both.x",PropDialog.getError(true));
            both_y = prop.getProperty("error.both.y",PropDialog.getError(true));
            value_x = prop.getProperty("axis.value.x",PropDialog.getAxis(true));
            value_y = prop.getProperty("axis.value.y",PropDialog.getAxis(true));
            orthogonal = prop.getProperty("axis.orthogonal",PropDialog.getAxis(true));

            formatIO = prop.getProperty("format.io","EXFOR");
            formatDigitX = prop.getProperty("format.digit.x",Integer.toString(3));
            formatDigitY = prop.getProperty("format.digit.y",Integer.toString(3));
            formatPointX = prop.getProperty("format.point.x","Floating");
            formatPointY = prop.getProperty("format.point.y","Floating");
            formatErrorNotation = prop.getProperty("format.error.notation","Relative");
            formatSeparator = prop.getProperty("format.separator","Space");
            formatPosErrX = prop.getProperty("format.position.error.x","x dx y dy");
            formatPointLog = prop.getProperty("format.point.log","Not fix");
            formatPointLinear = prop.getProperty("format.point.linear","Not fix");
            // Reached only after every key was read, so true means the file was opened and loaded.
            properties_file = true;
        } catch (FileNotFoundException e) {
            // These assignments mirror the getProperty defaults above, so a missing file and a
            // file lacking the keys end with the same settings.
            marked = ColorComboBox.colorToString(ImCanvas.INIT_IRO_1);
            unmarked = ColorComboBox.colorToString(ImCanvas.INIT_IRO_2);
            axis_line = ColorComboBox.colorToString(ImCanvas.INIT_IRO_3);
            axis_end = ColorComboBox.colorToString(ImCanvas.INIT_IRO_4);
            circles = Integer.toString(ImCanvas.INIT_RAD);

            vertical_x = PropDialog.getError(true);
            vertical_y = PropDialog.getError(true);
            parallel_x = PropDialog.getError(true);
            parallel_y = PropDialog.getError(true);
            both_x = PropDialog.getError(true);
            both_y = PropDialog.getError(true);

            value_x = PropDialog.getAxis(true);
            value_y = PropDialog.getAxis(true);
            orthogonal = PropDialog.getAxis(true);

            formatIO = "EXFOR";
            formatDigitX = Integer.toString(3);
            formatDigitY = Integer.toString(3);

            formatPointX = "Floating";
            formatPointY = "Floating";
            formatErrorNotation = "Relative";
            formatSeparator = "Space";
            formatPosErrX = "x dx y dy";
            formatPointLog = "Not fix";
            formatPointLinear = "Not fix";
            properties_file = false;
        } catch (Exception e){
            // Any other exception is printed with its stack trace, and the fields keep whatever
            // they held when it was thrown.
            e.printStackTrace();
        }

    }

    /**
     * Getters return the field values as last assigned; before any assignment they are null, the
     * default for static String fields.
     */
    static String getColorMarked() {return marked;}
    static String getColorUnMarked() {return unmarked;}
    static String getColorAxisLine() {return axis_line;}
    static String getColorAxisEnd() {return axis_end;}
    static String getSizeCircles() {return circles;}
    static String getErrorVerticalX() {return vertical_x;}
    static String getErrorVerticalY() {return vertical_y;}
    static String getErrorParallelX() {return parallel_x;}
    static String getErrorParallelY() {return parallel_y;}
    static String getErrorBothX() {return both_x;}
    static String getErrorBothY() {return both_y;}
    static String getAxisValueX() {return value_x;}
    static String getAxisValueY() {return value_y;}
    static String getAxisOrthogonal() {return orthogonal;}

    static String getFormatIO() {return formatIO;}
    static String getFormatDigitX() {return formatDigitX;}
    static String getFormatDigitY() {return formatDigitY;}
    static String getFormatPointX() {return formatPointX;}
    static String getFormatPointY() {return formatPointY;}
    static String getFormatErrorNotation() {return formatErrorNotation;}
    static String getFormatSeparator() {return formatSeparator;}
    static String getFormatPositionErrorX() {return formatPosErrX;}
    static String getFormatPointLog() {return formatPointLog;}
    static String getFormatPointLinear() {return formatPointLinear;}

    /**
     * Canvas and format manager read by writeProperties when it has to create the file.
     */
    static ImCanvas ca;
    static FormatManager fm;

    /**
     * True after a successful read, false after a read that found no file.
     */
    static boolean properties_file = false;

    /**
     * Stores the canvas and format manager for the file-creation branch of writeProperties, which
     * dereferences both, so this must be called before that branch can run.
     */
    static void set(ImCanvas ca, FormatManager fm){
        Gsys2Properties.ca = ca;
        Gsys2Properties.fm = fm;
    }

    /**
     * Reads the existing file first so keys this class does not manage are kept. It then
     * overwrites the managed keys with the current field values and stores the whole set back to
     * the same path.
     */
    static void writeProperties() {
        try {
            Properties prop = new Properties();
            // If the file is absent, this throws FileNotFoundException before anything is written,
            // which selects the creation branch below.
            try (FileInputStream in = new FileInputStream("gsys2.properties")) { prop.load(in); }

            prop.setProperty("color.marked",getColorMarked());
            prop.setProperty("color.unmarked",getColorUnMarked());
            prop.setProperty("color.axis.line",getColorAxisLine());
            prop.setProperty("color.axis.end",getColorAxisEnd());
            prop.setProperty("size.circles",getSizeCircles());

            prop.setProperty("error.vertical.x",getErrorVerticalX());
            prop.setProperty("error.vertical.y",getErrorVerticalY());
            prop.setProperty("error.parallel.x",getErrorParallelX());
            prop.setProperty("error.parallel.y",getErrorParallelY());
            prop.setProperty("error.both.x",getErrorBothX());
            prop.setProperty("error.both.y",getErrorBothY());

            prop.setProperty("axis.value.x",getAxisValueX());
            prop.setProperty("axis.value.y",getAxisValueY());
            prop.setProperty("axis.orthogonal",getAxisOrthogonal());

            prop.setProperty("format.io",getFormatIO());
            prop.setProperty("format.digit.x",getFormatDigitX());
            prop.setProperty("format.digit.y",getFormatDigitY());
            prop.setProperty("format.point.x",getFormatPointX());
            prop.setProperty("format.point.y",getFormatPointY());
            prop.setProperty("format.error.notation",getFormatErrorNotation());
            prop.setProperty("format.separator",getFormatSeparator());
            prop.setProperty("format.position.error.x",getFormatPositionErrorX());
            prop.setProperty("format.point.log",getFormatPointLog());
            prop.setProperty("format.point.linear",getFormatPointLinear());

            // store writes the text gsys2.properties as a header comment ahead of the key=value
            // lines.
            try (FileOutputStream out = new FileOutputStream("gsys2.properties")) { prop.store(out,"gsys2.properties"); }
        } catch (FileNotFoundException e) {


            // Creation branch: colors, circle size, error, axis and the I/O format come from the
            // live canvas and from fm.getWriteFormat. The digit, point, notation, separator and
            // ordering keys still come from the fields.
            Properties prop = new Properties();
            prop.setProperty("color.marked",ColorComboBox.colorToString(ca.color1));
            prop.setProperty("color.unmarked",ColorComboBox.colorToString(ca.color2));
            prop.setProperty("color.axis.line",ColorComboBox.colorToString(ca.color3));
            prop.setProperty("color.axis.end",ColorComboBox.colorToString(ca.color4));
            prop.setProperty("size.circles",Integer.toString(ca.radius));
            prop.setProperty("error.vertical.x",PropDialog.getError(ca.errorVertX));
            prop.setProperty("error.vertical.y",PropDialog.getError(ca.errorVertY));
            prop.setProperty("error.parallel.x",PropDialog.getError(ca.errorParallelX));
            prop.setProperty("error.parallel.y",PropDialog.getError(ca.errorParallelY));
            prop.setProperty("error.both.x",PropDialog.getError(ca.errorBothX));
            prop.setProperty("error.both.y",PropDialog.getError(ca.errorBothY));
            prop.setProperty("axis.value.x",PropDialog.getAxis(ca.showX));
            prop.setProperty("axis.value.y",PropDialog.getAxis(ca.showY));
            prop.setProperty("axis.orthogonal",PropDialog.getAxis(ca.axisOrtho));
            prop.setProperty("format.io",fm.getWriteFormat());
            prop.setProperty("format.digit.x",getFormatDigitX());
            prop.setProperty("format.digit.y",getFormatDigitY());
            prop.setProperty("format.point.x",getFormatPointX());
            prop.setProperty("format.point.y",getFormatPointY());
            prop.setProperty("format.error.notation",getFormatErrorNotation());
            prop.setProperty("format.separator",getFormatSeparator());
            prop.setProperty("format.position.error.x",getFormatPositionErrorX());
            prop.setProperty("format.point.log",getFormatPointLog());
            prop.setProperty("format.point.linear",getFormatPointLinear());

            // A failure to create or write the new file is printed, and the method then returns
            // normally.
            try {
                try (FileOutputStream out = new FileOutputStream("gsys2.properties")) { prop.store(out,"gsys2.properties"); }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } catch (Exception e){
            // Other failures, such as an IOException while loading or storing an existing file,
            // are printed and the method returns normally.
            e.printStackTrace();
        }


    }
}
