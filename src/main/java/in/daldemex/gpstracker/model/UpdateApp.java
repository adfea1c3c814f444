/*
 * Carries version gating values: a minimum version code, a recommended version code and a force
 * flag. The class does not compare them with any installed version or check that minimum is at
 * most recommended.
 */
package in.daldemex.gpstracker.model;

public class UpdateApp {
    public boolean forceUpdate;
    public int minVersionCode;
    public int recommendedVersionCode;

    public int getMinVersionCode() {
        return minVersionCode;
    }

    public int getRecommendedVersionCode() {
        return recommendedVersionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMinVersionCode(int minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public void setRecommendedVersionCode(int recommendedVersionCode) {
        this.recommendedVersionCode = recommendedVersionCode;
    }

}
