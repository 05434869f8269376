/*
 * Suspending use case that returns the stored user from the repository. Its parameter type is the
 * one used by the metadata update use case, and it is never read.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import kotlin.coroutines.Continuation;

public final class GetUserUseCase extends SuspendUseCase<UpdateUserMetadataUseCase.UpdateUserMetadataParams, User> {
   private final UserRepository userRepository;

   public GetUserUseCase(UserRepository userRepository) {
      this.userRepository = userRepository;
   }

   /**
    * The params are ignored; this delegates straight to getStoredUser.
    */
   public Object invokeWithRequest(UpdateUserMetadataUseCase.UpdateUserMetadataParams params, Continuation<? super User> continuation) {
      // Follows the coroutine calling convention: the returned Object is either the user or the
      // marker saying the call suspended and will resume through the continuation.
      return this.userRepository.getStoredUser(continuation);
   }

   @Override
   public Object execute(UpdateUserMetadataUseCase.UpdateUserMetadataParams params, Continuation<? super User> continuation) {
      // SuspendUseCase entry point.
      return this.invokeWithRequest(params, continuation);
   }
}
