/*
 * Plain public fields with defaults: FaceTestBase restores the shared settings by copying every
 * public field from a fresh instance, so each field's default must be set here.
 */
package style_7.digitalclockaw_7;

/**
 * The face's settings: the settings screens set them, the face draws from them and its taps
 * change them. Battery, dark style, digital clock and the markers are stored and saved only.
 */
public class WatchSettings {
    public boolean showBattery;
    public boolean showDate = true;
    public boolean darkStyle;
    public boolean showDigitalClock;
    public boolean grayText;
    public boolean dotMarkers;
    public boolean handMarkers;
    public int secondaryColor = 0xff0080ff;
    public int fontIndex = 0;
}
