package app.functions;

public interface Action {
  void call();
}
