package app.splash;

import np.o0_2;

import app.scope.ScopeFactory;

import tasks.TaskRunner;

import app.util3.NewsCoroutines;

import vf.j_2;

/**
 * Starts LoadUserTask for the view model on a new scope. Its failures go to the shared exception
 * handler.
 */
public final class SplashTaskCallback implements TaskRunner.TaskCallback {
    public final WeatherViewModel owner;

    public SplashTaskCallback(WeatherViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(TaskRunner.TaskContext context) {
        WeatherViewModel viewModel = this.owner;
        j_2.g(viewModel, "this$0");
        up.b_2 coroutineDispatcher = o0_2.b;
        np.f_2.c(ScopeFactory.createScope(coroutineDispatcher, coroutineDispatcher, NewsCoroutines.exceptionHandler), null, 0, new LoadUserTask(viewModel, null), 3);
    }
}
