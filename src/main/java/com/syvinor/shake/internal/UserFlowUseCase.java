package com.syvinor.shake.internal;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * Exposes the repository's reports flow; the request argument carries no data and is ignored.
 */
public final class UserFlowUseCase extends UseCase {
    private final UserRepository userRepository;

    public UserFlowUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /**
     * Untyped entry point required by UseCase; casts the request and delegates.
     */
    @Override
    public Object observe(Object request) {
        return observe((Unit) request);
    }

    public Flow observe(Unit request) {
        return this.userRepository.getReportsFlow();
    }
}
