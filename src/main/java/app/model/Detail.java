package app.model;

/**
 * Plain data holder; count and timestamp default to zero when unset.
 */
public class Detail {
    public String title;

    public String subtitle;

    public String code;

    public String address;

    public long timestamp;

    public int count;
}
