/*
 * Holds a device id, a command type and a numeric engine state. One shape is used both to send an
 * engine command and to read an engine's state.
 */
package in.daldemex.gpstracker.model;

/**
 * Engine command (commands) and engine state (enginestatus/{id}).
 */
public class EngineStatus {

    private long deviceId;
    private String type;
    /**
     * A long number, not a boolean.
     */
    private long engineStatus;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getEngineStatus() {
        return engineStatus;
    }

    public void setEngineStatus(long engineStatus) {
        this.engineStatus = engineStatus;
    }
}
