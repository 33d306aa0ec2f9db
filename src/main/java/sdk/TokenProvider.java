package sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

/**
 * Gives access to a token.
 */
@KeepForSdk
public interface TokenProvider {

  /**
   * Returns the token, or null if none is available.
   */
  @Nullable
  @KeepForSdk
  String getToken();

  /**
   * Returns a task that resolves to the token.
   */
  @NonNull
  @KeepForSdk
  Task<String> fetchTokenTask();

  /**
   * Resets the internal state related to the token.
   */
  @KeepForSdk
  void reset();
}
