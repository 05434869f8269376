package com.syvinor.shake.internal;

import kotlin.coroutines.Continuation;

public final class GetUserUseCase extends AbstractScopedTask {
   private final ShakeRepository userRepository;

   public GetUserUseCase(ShakeRepository userRepository) {
      this.userRepository = userRepository;
   }

   /**
    * The params are ignored; this delegates straight to syncReports.
    */
   public Object invokeWithRequest(UpdateUserMetadataParams params, Continuation continuation) {
      return this.userRepository.syncReports(continuation);
   }

   @Override
   public Object execute(Object params, Continuation continuation) {
      return this.invokeWithRequest((UpdateUserMetadataParams) params, continuation);
   }
}
