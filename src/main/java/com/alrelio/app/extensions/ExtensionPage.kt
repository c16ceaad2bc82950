package com.alrelio.app.extensions

/**
 * The page the JS extensions run in. It wraps the native `AlreLioBridge` in the `ext` object each
 * script receives: calls that answer return a Promise that [JsExtensionHost.resolveCallback] settles
 * by callback id, `ext.on(event, f)` receives [ExtensionEvent]s, and handlers of added buttons run when
 * the chat triggers them.
 */
internal const val EXTENSION_PAGE = """<!DOCTYPE html><html><head><meta charset="utf-8"><script>
var B = window.AlreLioBridge, callbacks = {}, next = 0, listeners = {}, handlers = {};
function call(f) {
  return new Promise(function (resolve) { var id = 'cb' + (++next); callbacks[id] = resolve; f(id); });
}
window.__resolve = function (id, value) { var f = callbacks[id]; delete callbacks[id]; if (f) f(value); };
window.__emit = function (event, data) { (listeners[event] || []).forEach(function (f) { f(data); }); };
window.__action = function (ext, key) { var f = handlers[ext + '/' + key]; if (f) f(); };
window.__ext = function (id) {
  function adder(kind) {
    return function (key, label, f) { handlers[id + '/' + key] = f; B[kind](id, key, label); };
  }
  return {
    id: id,
    on: function (event, f) { (listeners[event] = listeners[event] || []).push(f); },
    sendMessage: function (text) { B.sendMessage(text); },
    showToast: function (type, message) { B.showToast(type, message); },
    generateHidden: function (prompt) { return call(function (c) { B.generateHidden(prompt, c); }); },
    generateImage: function (prompt, options) {
      return call(function (c) { B.generateImage(prompt, JSON.stringify(options || {}), c); });
    },
    getAvailableModels: function () { return call(function (c) { B.getAvailableModels(c); }); },
    setCurrentModel: function (name) { return call(function (c) { B.setCurrentModel(name, c); }); },
    insertMessage: function (content, options) { B.insertMessage(content, JSON.stringify(options || {})); },
    importCharacterFromUrl: function (url, filename) {
      return call(function (c) { B.importCharacterFromUrl(url, filename || '', c); });
    },
    importCharacterFromBase64: function (data, filename) {
      return call(function (c) { B.importCharacterFromBase64(data, filename || '', c); });
    },
    getVar: function (name) { return B.varsGet(name); },
    setVar: function (name, value) { B.varsSet(name, String(value)); },
    addHeaderButton: adder('addHeaderButton'),
    addMenuItem: adder('addMenuItem'),
    addAction: adder('addAction'),
    setMessageHeader: function (index, text) { B.setMessageHeader(id, index, text); },
    setQuickReplies: function (setName, buttons) { B.setQuickReplies(setName, JSON.stringify(buttons)); },
    editText: function (title, text) { return call(function (c) { B.showEditDialog(id, title, text, c); }); },
    addOutputFilter: function (pattern, replacement, flags) { B.addOutputFilter(id, pattern, replacement, flags || ''); },
    setPanel: function (html) { B.setPanel(id, html); }
  };
};
</script></head><body></body></html>"""
