package app.device.setup;

/**
 * Implemented by screens whose content can be reloaded on request.
 */
public interface Refreshable
{
    void refresh();
}
