package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.User;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * Exposes the repository's user flow; the request argument carries no data and is ignored.
 */
public final class UserFlowUseCase extends UseCase<Unit, Flow<User>> {
    private final UserRepository userRepository;

    public UserFlowUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Flow<User> execute(Unit request) {
        return this.userRepository.getUserFlow();
    }
}
