package com.syvinor.shake.internal;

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
        return observe((cf.w_2) request);
    }

    public kotlinx.coroutines.flow.a_2 observe(cf.w_2 request) {
        return this.userRepository.getReportsFlow();
    }
}
