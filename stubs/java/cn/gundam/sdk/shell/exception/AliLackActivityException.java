/* Stand-in for the channel SDK's exception (see cn.uc.gamesdk.UCGameSdk). */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
