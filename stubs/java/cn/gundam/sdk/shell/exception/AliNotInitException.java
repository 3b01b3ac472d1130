/* Stand-in for the channel SDK's exception (see cn.uc.gamesdk.UCGameSdk). */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
