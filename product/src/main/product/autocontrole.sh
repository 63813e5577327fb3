#!/bin/sh
# Démarre l'autocontrôle : sh autocontrole.sh [arguments eclipse]  (options -D dans JAVA_OPTS)
# L'espace de travail est ~/.autocontrole sauf si -data est donné. Le programme redémarre tant
# qu'il sort avec le code 23 (redémarrage demandé par le workbench, après une mise à jour).
D="$(cd "$(dirname "$0")" && pwd)"
case " $* " in
  *" -data "*) ;;
  *) set -- -data "$HOME/.autocontrole" "$@" ;;
esac
while :; do
  java $JAVA_OPTS -jar "$D/plugins/org.eclipse.equinox.launcher.jar" \
    -install "file:$D/" -framework org.eclipse.osgi.jar \
    -configuration "file:$D/configuration/" \
    -application fr.brisalor.autocontrole.ui.application -consoleLog -nosplash "$@"
  rc=$?
  [ "$rc" -eq 23 ] || exit "$rc"
done
