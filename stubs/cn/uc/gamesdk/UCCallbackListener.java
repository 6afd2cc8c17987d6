// Stand-in for UC's game SDK (sign-in, payment, float button), with only what the game calls.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
