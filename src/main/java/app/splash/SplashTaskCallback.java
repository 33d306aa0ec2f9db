/*
 * When the task runner fires, starts the owning WeatherViewModel's user load as a coroutine that
 * is not awaited. LoadUserTask runs on a new scope built from the IO dispatcher and
 * NewsCoroutines.exceptionHandler.
 */
package app.splash;

import kotlinx.coroutines.Dispatchers;

import app.scope.ScopeFactory;

import tasks.TaskRunner;

import app.util3.NewsCoroutines;

import kotlin.jvm.internal.Intrinsics;

public final class SplashTaskCallback implements TaskRunner.TaskCallback {
    public final WeatherViewModel owner;

    public SplashTaskCallback(WeatherViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(TaskRunner.TaskContext context) {
        WeatherViewModel viewModel = this.owner;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher = Dispatchers.getIO();
        // The context argument is unused; each run builds its own scope and its own LoadUserTask.
        kotlinx.coroutines.BuildersKt.launch(ScopeFactory.createScope(coroutineDispatcher, coroutineDispatcher, NewsCoroutines.exceptionHandler), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LoadUserTask(viewModel).invoke(continuation));
    }
}
