// Stand-in for the UC game SDK: the game's init parameters.
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private boolean enablePayHistory;
    private boolean enableUserChange;
    private UCOrientation orientation;

    public int getGameId() { return gameId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public void setEnablePayHistory(boolean v) { enablePayHistory = v; }
    public void setEnableUserChange(boolean v) { enableUserChange = v; }
    public void setOrientation(UCOrientation v) { orientation = v; }

    @Override
    public String toString() {
        return "{gameId=" + gameId + ", payHistory=" + enablePayHistory
                + ", userChange=" + enableUserChange + ", orientation=" + orientation + "}";
    }
}
